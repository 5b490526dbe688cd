// Stand-in for the output of the Kotlin Android Extensions compiler plug-in (which plain Maven
// lacks) for layout union_drawer_fragment_game_gift: the view property GiftListFragment uses,
// found by its id in the fragment's view.
package kotlinx.android.synthetic.main.union_drawer_fragment_game_gift

import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.plugin.union.R

val Fragment.rv_gift_list: RecyclerView
    get() = view!!.findViewById<RecyclerView>(R.id.rv_gift_list)!!
