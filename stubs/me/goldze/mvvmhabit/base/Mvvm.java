// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): what BaseActivity and BaseFragment share. MVVMHabit
// binds layouts with Android data binding, which is not served; here the binding class named by the screen's
// first type argument is made with its static bind(View), and given the view model through
// setVariable(int, Object) and the screen through setLifecycleOwner(LifecycleOwner) where it has them.
package me.goldze.mvvmhabit.base;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class Mvvm {
    private Mvvm() {
    }

    /** The class given as type argument {@code index} by the nearest parameterized superclass of {@code type}. */
    static Class<?> typeArgument(Class<?> type, int index) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (args.length > index && args[index] instanceof Class) {
                    return (Class<?>) args[index];
                }
                if (args.length > index && args[index] instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) args[index]).getRawType();
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> VM createViewModel(ViewModelStoreOwner owner, android.app.Application app, Class<?> screen) {
        Class<?> vmClass = typeArgument(screen, 1);
        if (vmClass == null || !BaseViewModel.class.isAssignableFrom(vmClass)) {
            vmClass = BaseViewModel.class;
        }
        return (VM) new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get((Class<BaseViewModel>) vmClass);
    }

    @SuppressWarnings("unchecked")
    static <V> V bind(Class<?> screen, View root, int variableId, Object viewModel, LifecycleOwner owner) {
        Class<?> bindingClass = typeArgument(screen, 0);
        if (bindingClass == null) {
            return null;
        }
        try {
            Object binding = bindingClass.getMethod("bind", View.class).invoke(null, root);
            Method setVariable = findMethod(bindingClass, "setVariable", int.class, Object.class);
            if (setVariable != null) {
                setVariable.invoke(binding, variableId, viewModel);
            }
            Method setLifecycleOwner = findMethod(bindingClass, "setLifecycleOwner", LifecycleOwner.class);
            if (setLifecycleOwner != null) {
                setLifecycleOwner.invoke(binding, owner);
            }
            return (V) binding;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(bindingClass.getName() + " has no public static bind(View)", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
