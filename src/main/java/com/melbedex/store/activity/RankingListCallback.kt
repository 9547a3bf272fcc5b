/*
 * Fills RankingActivity with loaded charts: an empty list shows a toast and closes it, otherwise
 * entries are numbered from 1 and the chart matching id is selected. invoke forwards to
 * onListLoaded.
 */
package com.melbedex.store.activity

import android.widget.Toast
import com.melbedex.store.bean.ChartsEntity
import kotlinx.android.synthetic.main.activity_ranking.*

class RankingListCallback(
    private val activity: RankingActivity,
    private val id: Long
) : (List<ChartsEntity>) -> Unit {

    fun onListLoaded(it: List<ChartsEntity>) {
        if (it.isEmpty()) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            activity.chartsList = it.toMutableList()
            activity.chartsList.forEach { item ->
                //补充数据
                item.chartsDetailsEntityList.forEachIndexed { index, detailsEntity ->
                    detailsEntity.sort = index + 1
                }
            }
            activity.titleAdapter.addAll(0, it)
            var cuIndex: Int = it.indexOfFirst { item ->
                item.id == id
            }
            // No match, e.g. id 0 from a missing extra, selects the first chart.
            cuIndex = if (cuIndex != -1) cuIndex else 0
            activity.titleRv.selectedPosition = cuIndex
        }
    }

    override fun invoke(p1: List<ChartsEntity>) {
        onListLoaded(p1)
    }
}
