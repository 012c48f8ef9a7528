/* Stand-in for the closed native route-guidance library (SWIG/JNI, not available): handle of a matcher; holds its route. */
package com.didi.hawiinav.swig;

public class SWIGTYPE_p_void {
    int[] route = new int[0];
    int size;
}
