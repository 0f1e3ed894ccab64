package app.playlist

import androidx.recyclerview.widget.RecyclerView

/** Holder of one server line (MultiScreenAdapter kind 4). */
internal class ChannelRowHolder(val rowView: ChannelRowView) : RecyclerView.ViewHolder(rowView)
