/*
 * Backs a debug screen as an expandable list in which each GDDebugParent is one group with exactly
 * one child row. The group row shows the method, its instructions and a status icon. That icon is
 * picked from whether the entry has parsed child records, whether it has plain content, and
 * whether it is required. The group's copy button puts the raw child JSON on the clipboard. The
 * child row parses that same JSON into GDDebugChild entries and fills up to nine fixed text views,
 * or shows the plain content or a not-integrated notice. Layouts, drawables and strings are all
 * resolved by resource name through ResLoader against the activity the adapter holds.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.GDDebugChild;
import com.gd.gdlib.dto.GDDebugParent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;

import java.util.List;

/**
 * 調試可展開列表適配器
 *
 */
public class GDDebugExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Activity used both to inflate rows and for every ResLoader lookup.
     */
    private Activity mActivity;
    /**
     * Backing groups, indexed directly by group position; the adapter keeps the caller's list
     * reference rather than a copy.
     */
    private List<GDDebugParent> list;

    public GDDebugExpandableAdapter(Activity mActivity, List<GDDebugParent> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    public int getGroupCount() {
        return list.size();
    }

    /**
     * Every group has exactly one child row whatever its data; the child view decides what to
     * show, including a notice when nothing was recorded.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are the raw positions, which hasStableIds declares stable; they stay tied to one entry
     * only while the list order does not change.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }


    /**
     * Takes the GroupHolder from the recycled row's tag, or inflates a new row and tags it. It
     * then rebinds every field, so nothing from the group shown before remains.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, getLayout("gd_debug_expandable_group"), null);
            holder = new GroupHolder(convertView, mActivity);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Both branches set the background because a recycled row may still carry the other state.
        if (isExpanded) {
            holder.gd_content.setBackgroundResource(getDrawableId("gd_order_detail_group_expanded_bg"));
        } else {
            holder.gd_content.setBackgroundResource(getDrawableId("gd_cs_online_input_bg"));
        }

        final GDDebugParent debug = list.get(groupPosition);
        holder.gd_method.setText(debug.getMethod());
        holder.gd_instructions.setText(debug.getInstructions());

        boolean hasDebugChildren = false;
        // The null and empty checks short-circuit before parsing, so parseArray only sees
        // non-empty text; an array like "[]" parses to size 0 and still counts as having no
        // children.
        if (debug.getDebugChildren() != null && !debug.getDebugChildren().equals("") && JSON.parseArray(debug.getDebugChildren(), GDDebugChild.class).size() > 0) {
            hasDebugChildren = true;
        }

        boolean hasDebugContent = false;
        if (debug.getDebugContent() != null && !debug.getDebugContent().equals("")) {
            hasDebugContent = true;
        }

        // Icon rules start from danger. For the GD_EVENT method the icon is safe only when no
        // child records parsed. For other methods with neither children nor content it becomes
        // warn when the entry is not required and stays danger when it is required. Any other
        // method with children or content is safe. getMethod must be non-null here, since equals
        // is called on it.
        String drawableResName = "gd_pointer_danger";
        if (debug.getMethod().equals(GDDebugSharedPreferences.GD_EVENT)) {
            if (!hasDebugChildren) {
                drawableResName = "gd_point_safe";
            }
        } else if (!hasDebugChildren && !hasDebugContent) {
            if (!debug.isRequire()) {
                drawableResName = "gd_pointer_warn";
            }
        } else {
            drawableResName = "gd_point_safe";
        }

        holder.gd_status.setImageResource(getDrawableId(drawableResName));

        // The listener is replaced on every bind and captures this group's entry, so a recycled
        // row copies the data of the group it currently shows.
        holder.gd_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GDToast.showToast(v.getContext(), "複製到粘貼板");
                // The method name becomes the clip label and the unparsed child JSON the clip
                // text; the toast is shown before the copy is attempted.
                putTextIntoClip(v.getContext(), debug.getMethod(), debug.getDebugChildren());
            }
        });

        return convertView;

    }

    /**
     * 將文本存入剪切板
     *
     * @param label 標簽
     * @param text  文本
     */
    private void putTextIntoClip(Context mContext, String label, String text) {
        // The clipboard comes from the clicked view's context; when the service lookup returns
        // null the clip is built but not stored, with no error reported.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //創建一個剪貼數據集，包含一個普通文本數據條目（需要複制的數據）
        ClipData clip = ClipData.newPlainText(label, text);
        //把剪貼數據放在剪貼板上
        if (clipboard != null)
            clipboard.setPrimaryClip(clip);
    }

    /**
     * Built once per group, since each group has one child. GD_EVENT entries list only child
     * records. Other entries prefer plain content, then child records, then a notice that depends
     * on whether the interface is required.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, getLayout("gd_debug_expandable_child"), null);
            holder = new ChildHolder(convertView, mActivity);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        GDDebugParent parent1 = (GDDebugParent) getGroup(groupPosition);

        if (parent1.getMethod().equals(GDDebugSharedPreferences.GD_EVENT)) {
            // An event entry with no child JSON returns with all nine rows hidden, leaving the
            // child row blank.
            if (parent1.getDebugChildren() == null || parent1.getDebugChildren().equals("")) {
                holder.gd_child0.setVisibility(View.GONE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);
                return convertView;
            }
            List<GDDebugChild> childJson = JSON.parseArray(parent1.getDebugChildren(), GDDebugChild.class);

            // All nine rows are hidden first because the holder is recycled; only rows the loop
            // fills become visible again, so a group with three records never shows leftovers from
            // one that had nine.
            holder.gd_child0.setVisibility(View.GONE);
            holder.gd_child1.setVisibility(View.GONE);
            holder.gd_child2.setVisibility(View.GONE);
            holder.gd_child3.setVisibility(View.GONE);
            holder.gd_child4.setVisibility(View.GONE);
            holder.gd_child5.setVisibility(View.GONE);
            holder.gd_child6.setVisibility(View.GONE);
            holder.gd_child7.setVisibility(View.GONE);
            holder.gd_child8.setVisibility(View.GONE);

            // Records map by index to gd_child0 through gd_child8; from index 9 on, child stays
            // null and the record is skipped, so twelve records show only the first nine.
            for (int i = 0; i < childJson.size(); i++) {
                TextView child = null;
                if (i == 0) {
                    child = holder.gd_child0;
                }
                if (i == 1) {
                    child = holder.gd_child1;
                }
                if (i == 2) {
                    child = holder.gd_child2;
                }
                if (i == 3) {
                    child = holder.gd_child3;
                }
                if (i == 4) {
                    child = holder.gd_child4;
                }
                if (i == 5) {
                    child = holder.gd_child5;
                }
                if (i == 6) {
                    child = holder.gd_child6;
                }
                if (i == 7) {
                    child = holder.gd_child7;
                }
                if (i == 8) {
                    child = holder.gd_child8;
                }

                GDDebugChild one = childJson.get(i);
                // Group position 0 shows params, a colon and the unformatted time value; every
                // later group gets labelled, formatted text.
                if (groupPosition == 0) {  //第一組直接展示參數和原始時間
                    if (child != null) {
                        child.setVisibility(View.VISIBLE);
                        child.setText(one.getParams() + ":" + one.getTime());
                    }
                    continue;
                }
                String params = "";
                // A null params value, the literal text "null" and an empty string are all shown
                // as 无.
                if (one.getParams() == null || one.getParams().equals("null") || one.getParams().equals("")) {
                    params = "无";
                } else {
                    params = one.getParams();
                }
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                    // Builds "<params label>:<params>   <time label>:<time>", with both labels
                    // taken from string resources, three spaces between the parts and the time
                    // formatted as MM/dd HH:mm:ss.
                    StringBuffer sb = new StringBuffer(getString("gd_params")).append(":").append(params)
                            .append("   ").append(getString("gd_time")).append(":")
                            .append(GDTimeUtil.formatTime(one.getTime(),"MM/dd HH:mm:ss"));
                    child.setText(sb.toString());
                }
            }
        } else {
            // For non-event entries, plain content wins over child records when both exist, and it
            // fills only the first row.
            if (parent1.getDebugContent() != null && !parent1.getDebugContent().equals("")) {
                holder.gd_child0.setVisibility(View.VISIBLE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);

                holder.gd_child0.setText(parent1.getDebugContent());

            } else if (parent1.getDebugChildren() != null && !parent1.getDebugChildren().equals("")) {
                // Same index mapping as the event branch: at most nine records, group 0 raw, later
                // groups labelled and formatted.
                List<GDDebugChild> childJson = JSON.parseArray(parent1.getDebugChildren(), GDDebugChild.class);

                holder.gd_child0.setVisibility(View.GONE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);

                for (int i = 0; i < childJson.size(); i++) {
                    TextView child = null;
                    if (i == 0) {
                        child = holder.gd_child0;
                    }
                    if (i == 1) {
                        child = holder.gd_child1;
                    }
                    if (i == 2) {
                        child = holder.gd_child2;
                    }
                    if (i == 3) {
                        child = holder.gd_child3;
                    }
                    if (i == 4) {
                        child = holder.gd_child4;
                    }
                    if (i == 5) {
                        child = holder.gd_child5;
                    }
                    if (i == 6) {
                        child = holder.gd_child6;
                    }
                    if (i == 7) {
                        child = holder.gd_child7;
                    }
                    if (i == 8) {
                        child = holder.gd_child8;
                    }

                    GDDebugChild one = childJson.get(i);
                    if (groupPosition == 0) { //第一組直接展示參數和原始時間
                        if (child != null) {
                            child.setVisibility(View.VISIBLE);
                            child.setText(one.getParams() + ":" + one.getTime());
                        }
                        continue;
                    }
                    String params = "";
                    if (one.getParams() == null || one.getParams().equals("null") || one.getParams().equals("")) {
                        params = "无";
                    } else {
                        params = one.getParams();
                    }
                    if (child != null) {
                        child.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer(getString("gd_params")).append(":").append(params)
                                .append("   ").append(getString("gd_time")).append(":")
                                .append(GDTimeUtil.formatTime(one.getTime(),"MM/dd HH:mm:ss"));
                        child.setText(sb.toString());
                    }
                }
            } else { //展示空数据
                // With neither content nor records, the first row says the interface was not
                // integrated, using the stronger message when isRequire is true.
                holder.gd_child0.setVisibility(View.VISIBLE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);

                if (parent1.isRequire() == true)
                    holder.gd_child0.setText("必接接口未接入！！");
                else
                    holder.gd_child0.setText("非必接接口未接入");
            }
        }
        return convertView;
    }

    /**
     * Child rows are display only; taps on them are not reported as selections.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Group row views, created once per inflated row and kept as that row's tag.
     */
    class GroupHolder extends GDViewHolder {

        GDFixRelativeLayout gd_content;
        TextView gd_method;
        TextView gd_instructions;
        ImageView gd_status;
        ImageView gd_copy;

        public GroupHolder(View view, Context context) {
            super(view, context);
        }
    }

    /**
     * Nine fixed text slots; their count is the cap on how many child records one child row can
     * show.
     */
    class ChildHolder extends GDViewHolder {

        TextView gd_child0;
        TextView gd_child1;
        TextView gd_child2;
        TextView gd_child3;
        TextView gd_child4;
        TextView gd_child5;
        TextView gd_child6;
        TextView gd_child7;
        TextView gd_child8;

        public ChildHolder(View view, Context context) {
            super(view, context);
        }
    }

    /**
     * These three helpers resolve resources by name through ResLoader against the adapter's
     * activity.
     */
    private String getString(String name) {
        return ResLoader.getString(mActivity, name);
    }

    private int getLayout(String name) {
        return ResLoader.getLayout(mActivity, name);
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(mActivity, name);
    }

}
