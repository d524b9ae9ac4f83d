/*
 * Lists social-network friends, each with an avatar, a name and an invite checkbox. Selection is
 * kept per position in a static map that the constructor fills with false for every position, so a
 * newer adapter replaces the map an older one reads. Each checkbox tap flips the entry for its
 * position and reports the friend's id to the registered listener as added or removed. The caller
 * can use those calls to keep its own set of ids to invite.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.SNSFriendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class InviteFriendAdapter extends BaseAdapter {

    private Context context;
    private List<SNSFriendBean> list;
    private SNSFriendBean bean;
    private onCheckBoxClickListener onCheckBoxClickListener;
    /**
     * Keyed by list position rather than by friend, so the entries match the rows only while the
     * list keeps its order and size.
     */
    private static HashMap<Integer,Boolean> isSelected;


    public void setOnCheckBoxClickListener(onCheckBoxClickListener onCheckBoxClickListener) {
        this.onCheckBoxClickListener = onCheckBoxClickListener;
    }

    public InviteFriendAdapter(Context context, List<SNSFriendBean> list) {
        this.list = list;
        this.context = context;
        isSelected = new HashMap<Integer,Boolean>();
        // The list must be non-null here, since the loop reads its size.
        initDate();
    }

    private void initDate(){
        for(int i = 0; i<list.size();i++) {
            getIsSelected().put(i,false);
        }
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : (SNSFriendBean) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InviteFriendHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_invite_friend,null);
            holder = new InviteFriendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InviteFriendHolder) convertView.getTag();
        }

        bean = (SNSFriendBean) getItem(position);

        ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.mHead);

        holder.tvName.setText(bean.getUsername());

        holder.cbInivte.setTag(bean);
        holder.cbInivte.setOnClickListener(new View.OnClickListener() {

                                               @Override
                                               public void onClick(View v) {
                                                   final SNSFriendBean snsFriendBean = (SNSFriendBean) v.getTag();
                                                   // Reads the map rather than the box, then flips the
                                                   // entry: for example, a false entry becomes true and
                                                   // onAddFriends gets the friend's id. A listener must
                                                   // be set before the first tap.
                                                   if (isSelected.get(position)) {

                                                       isSelected.put(position, false);
                                                       // Passes back the same map, so this reassigns the
                                                       // static field to the object it already holds.
                                                       setIsSelected(isSelected);

                                                       onCheckBoxClickListener.onRemoveFriends(snsFriendBean.getId());

                                                   } else {

                                                       isSelected.put(position, true);
                                                       setIsSelected(isSelected);

                                                       onCheckBoxClickListener.onAddFriends(snsFriendBean.getId());

                                                   }
                                               }
                                           });

        // Reset on every bind so a recycled row shows its own position's state; setChecked does
        // not fire the OnClickListener, so binding is not counted as a tap.
        holder.cbInivte.setChecked(getIsSelected().get(position));
        return convertView;
    }

    class InviteFriendHolder {
        @Bind(R.id.iv_invite_head)
        ImageView mHead;

        @Bind(R.id.cb_invite)
        CheckBox cbInivte;

        @Bind(R.id.tv_invite_name)
        TextView tvName;


        /**
         * ButterKnife fills the three annotated fields from the row through the matching binder.
         */
        public InviteFriendHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }

  public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
        InviteFriendAdapter.isSelected = isSelected;
    }

    /**
     * Receives selection changes; each tap produces one call carrying the friend's id.
     */
    public interface onCheckBoxClickListener {
        public void onRemoveFriends(String friendId);

        public void onAddFriends(String friendId);
    }
}
