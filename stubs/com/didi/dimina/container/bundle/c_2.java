// Stand-in for the mini-program container SDK: a sub-package bundle.
package com.didi.dimina.container.bundle;

public class c_2 {
}
