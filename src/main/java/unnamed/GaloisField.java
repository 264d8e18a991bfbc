/*
 * Arithmetic on the integers modulo 929, built from a table of powers of 3 and a table of their
 * discrete logarithms. Multiply, inverse and log go through the tables, while add and subtract are
 * plain modular sums. The zero and one polynomials and buildMonomial give GaloisPolynomial values
 * tied to this field.
 */
package unnamed;

public final class GaloisField {
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;
    public final int size;
    public final static GaloisField primeField929 = new GaloisField(929, 3);

    private GaloisField(int size, int generator) {
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x = (x * generator) % size;
        }
        // Stops before index 928 because, by Fermat, expTable[928] is 1 again for the prime 929,
        // and including it would overwrite logTable[1] with 928 instead of 0.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    public GaloisPolynomial getZero() {
        return zero;
    }

    public GaloisPolynomial getOne() {
        return one;
    }

    /**
     * 构建 the monomial representing coefficient * x^degree
     */
    public GaloisPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    /**
     * 生成α^a
     */
    public int exp(int a) {
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    /**
     * 逆元素
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses a^-1 = g^(928 - log a); for a = 3, log is 1 and the result is expTable[927].
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo 928, the order of the multiplicative group; multiply(3, 9) gives
        // expTable[1 + 2] = 27.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int getSize() {
        return size;
    }

    /**
     * (a + b) mod size
     */
    public int add(int a, int b) {
        return (a + b) % size;
    }

    /**
     * (a - b) mod size
     */
    public int subtract(int a, int b) {
        return (size + a - b) % size;
    }
}
