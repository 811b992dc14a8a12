/*
 * Adapts a list of report rows for a ListView. Each row view is inflated from item_photo or
 * recycled, then gets the report's text and time, and Glide loads its picture from the row's
 * address.
 */
package zsty.ssjt.com.palmsports_app.activity.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.bean.PhotoListBean;

/**
 * One row a photo report: its text, its time and its picture, loaded by Glide.
 */
public class MyListAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied. Count and items follow this list, so a change to it needs
     * notifyDataSetChanged before the ListView shows it.
     */
    private final List<PhotoListBean.DataEntity.RowsEntity> rows;

    public MyListAdapter2(Context context, List<PhotoListBean.DataEntity.RowsEntity> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The server's id becomes the row id.
        return rows.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView offers no recycled view. A recycled view has all three
        // of its views overwritten below, so no stale text stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        PhotoListBean.DataEntity.RowsEntity row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.photo_content)).setText(row.getContent());
        ((TextView) convertView.findViewById(R.id.photo_time)).setText(row.getCreateTime());
        Glide.with(context).load(row.getPicUrl()).into((ImageView) convertView.findViewById(R.id.photo_picture));
        return convertView;
    }
}
