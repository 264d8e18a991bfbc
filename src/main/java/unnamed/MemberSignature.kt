/*
 * Represents a class member by its name and descriptor, in a method form and a field form. A
 * method signature renders as the name followed directly by the descriptor, and a field signature
 * puts a colon between them. Each form equals only the same form with the same name and
 * descriptor, so a method and a field with identical strings stay distinct as map keys.
 */
package unnamed

sealed class MemberSignature {

    /**
     * toString is final, so every subclass prints through asString.
     */
    final override fun toString(): String = asString()

    abstract fun asString(): String

    abstract val desc: String

    abstract val name: String

    class MethodSignature(override val name: String, override val desc: String) : MemberSignature() {

        override fun asString(): String {
            return "$name$desc"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MethodSignature) return false
            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        /**
         * Same 31-based combination as FieldSignature, so equal name and desc give equal hashes
         * within a form.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    class FieldSignature(override val name: String, override val desc: String) : MemberSignature() {

        override fun asString(): String {
            return "$name:$desc"
        }

        /**
         * These operators let a field signature be destructured into name and descriptor.
         */
        operator fun component1(): String = name

        operator fun component2(): String = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldSignature) return false
            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }

    }
}
