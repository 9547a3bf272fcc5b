package app.review.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.home.content.ContentFragment
import com.melbedex.store.bean.Title
import com.melbedex.store.fragment.InstalledFragment

/** The home pages: "我的" (InstalledFragment) at 0, then one ContentFragment per channel. */
class ChannelPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var titles: List<Title> = emptyList()

    fun setData(titles: List<Title>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment =
        if (position == 0) InstalledFragment.newInstance() else ContentFragment.newInstance(position, titles[position].id)
}
