// Stands in for the outside image-editor library's editor screen.
package iamutkarshtiwari.github.io.ananas.editimage

import androidx.appcompat.app.AppCompatActivity

/** Hosts the editor's panels; back closes the editor. */
class EditImageActivity : AppCompatActivity()
