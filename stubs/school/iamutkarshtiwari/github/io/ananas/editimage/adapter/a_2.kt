// Stands in for the outside image-editor library's colour list adapter.
package iamutkarshtiwari.github.io.ananas.editimage.adapter

import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.e1
import androidx.recyclerview.widget.RecyclerView

/** One swatch per colour of [b]; a picked colour goes to [c]. */
class a_2(val b: LongArray, var c: e1?) : RecyclerView.Adapter<a_2.b_2>() {

    class b_2(view: View, val `this$0`: a_2) : RecyclerView.ViewHolder(view) {
        fun f() = layoutPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        b_2(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(64, 64) }, this)

    override fun onBindViewHolder(holder: b_2, position: Int) =
        holder.itemView.setBackgroundColor(b[position].toInt())

    override fun getItemCount() = b.size
}
