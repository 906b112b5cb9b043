/*
 * Lists payment methods. Each GDPayItem row shows its name and an icon chosen by its type. At
 * construction the adapter shows the first inner list of allList. After that it shows whatever
 * list setItems last supplied, and getCount and getView read that list.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDPayAdapter extends BaseAdapter {
    private List<GDPayItem> items;
    private Context context;
    /**
     * A raw list of lists; only the entry at index is read, in the constructor.
     */
    private List<List> allList;  
    private int index = 0;

    public GDPayAdapter(Context context, List<List> allList) {
        this.context = context;
        this.allList = allList;
        // allList must contain at least one list, or this get throws.
        items = allList.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        GDPayItem item = items.get(i);
        if(view == null){
        	view = View.inflate(context, ResLoader.getId(context,"layout","gd_pay_list_item"),null);
        	holder = new ViewHolder(view,context);
        	view.setTag(holder);
        }else{
        	holder = (ViewHolder) view.getTag();
        }
        holder.gd_pay_type_name.setText(item.getName());
        // Loads an empty source into the icon before the switch. Types outside 0 to 3 match no
        // case and receive only this load.
        Glide.with(context).load("").into(holder.gd_pay_type);

        // Types 0, 2 and 3 show a bundled drawable as the placeholder of an empty load, while type
        // 1 loads the item's picture URL.
        switch (item.getType()){
            case 0:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gd_pay_gp_icon")).into(holder.gd_pay_type);
                break;
            case 1:
                Glide.with(context).load(item.getPicUrl()).into(holder.gd_pay_type);
                break;
            case 2:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gd_pay_more")).into(holder.gd_pay_type);
                break;

            case 3:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gd_ttz_icon")).into(holder.gd_pay_type);
                break;
        }

        return view;
    }
    
    class ViewHolder extends GDViewHolder{
		private TextView gd_pay_type_name;
		private ImageView gd_pay_type;
    	public ViewHolder(View view, Context context) {
			super(view, context);
		}
    }

    /**
     * Swaps the displayed list without redrawing; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<GDPayItem> items) {
        this.items = items;
    }

}
