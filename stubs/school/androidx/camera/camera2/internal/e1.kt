// Stands in for the image editor's colour listener (named like this in the editor library's build).
package androidx.camera.camera2.internal

/** Sends a picked colour to fragment [b]: the text panel for type [a] 20, else the paint panel. */
class e1(val a: Int, val b: Any)
