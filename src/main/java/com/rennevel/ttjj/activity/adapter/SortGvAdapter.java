/*
 * Grid adapter over home entries: setDatas swaps in a new list and tells the grid to redraw, and
 * getView fills each cell with the entry's title and a rounded image loaded through GlideUtil.
 */
package com.rennevel.ttjj.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.bean.HomePageBean;
import com.rennevel.ttjj.core.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页网格：每项一张图和标题
 */
public class SortGvAdapter extends BaseAdapter {

    private Context context;
    private List<HomePageBean.DataBean> datas = new ArrayList<>();

    public SortGvAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<HomePageBean.DataBean> datas) {
        // The given list is kept, not copied, so the adapter reads whatever it holds at redraw
        // time.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HomePageBean.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only a missing one is inflated; attachToRoot is false
        // because the grid adds the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_gv, parent, false);
        }
        HomePageBean.DataBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        GlideUtil.loadRoundImage(context, bean.getImg(), (ImageView) convertView.findViewById(R.id.iv_img));
        return convertView;
    }
}
