// Stands in for the outside image-editor library's colour list adapter and colour listener.
package iamutkarshtiwari.github.io.ananas.editimage.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Sends a picked colour to [panel]: the text panel for [panelType] 20, else the paint panel. */
class ColorListener(val panelType: Int, val panel: Any)

/** One swatch per colour of [colorList]; a picked colour goes to [colorListener]. */
class ColorListAdapter(val colorList: LongArray, var colorListener: ColorListener?) :
    RecyclerView.Adapter<ColorListAdapter.ColorViewHolder>() {

    class ColorViewHolder(view: View, val colorAdapter: ColorListAdapter) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ColorViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(64, 64) }, this)

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) =
        holder.itemView.setBackgroundColor(colorList[position].toInt())

    override fun getItemCount() = colorList.size
}
