package _sg.m0;

import kotlin.jvm.internal.Intrinsics;

public class g extends f {
    public static final <T> T a(T[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Object element;
        if (index >= 0 && index <= array.length - 1) {
            element = array[index];
        } else {
            element = null;
        }

        return (T) element;
    }
}
