// Stand-in for the outside XML path library's handler kind (no registry serves that library):
// what a handler (com.a.a.a.a) is told of on the elements at its path.
package com.a.a.a;

public enum c {
    /** The element's start and end. */
    TAG,
    /** The element's whole text, at its end. */
    CHARACTER,
    /** The values of the named attributes, at the element's start. */
    ATTRIBUTE
}
