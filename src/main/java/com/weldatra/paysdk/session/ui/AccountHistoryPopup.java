/*
 * Shows a drop-down of saved accounts under the account field and fills in account and password
 * when one is picked. showHistory loads every HistoryRecord, reverses the list so the last-stored
 * one comes first, and shows it in a PopupWindow. Picking a row sets the account and looks up its
 * password in the database. A row's delete button removes the entry from both the list and the
 * database. activity, accountInput and passwordInput must be assigned before showHistory runs.
 */
package com.weldatra.paysdk.session.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldatra.paysdk.db.HistoryDatabase;
import com.weldatra.paysdk.db.HistoryRecord;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountHistoryPopup implements AdapterView.OnItemClickListener {
    public Activity activity;

    public EditText accountInput, passwordInput;
    /**
     * The adapter, item clicks and delete buttons all index into this list, so its order must
     * match the rows on screen.
     */
    private List<String> history = new ArrayList<String>();

    public void showHistory() {
        HistoryDatabase database = new HistoryDatabase(activity);
        database.open();
        try {
            List<HistoryRecord> all = database.getAll();
            // Cleared before refilling, so repeated calls do not duplicate entries.
            history.clear();
            for (HistoryRecord r : all) {
                history.add(r.account);
            }
            // With no records the popup is not shown; the database is closed here because this
            // return skips the later close.
            if (history.size() <= 0) {
                database.close();
                return;
            }
            // newest entries first
            List<String> tempHistory = new ArrayList<String>();
            // Builds a reversed copy: with accounts [a, b, c], i=0 takes index 2, giving [c, b,
            // a].
            for (int i = 0; i < history.size(); i++) {
                tempHistory.add(i, history.get(history.size() - 1 - i));
            }
            history = tempHistory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();

        ListView listView = new ListView(activity);
        listView.setBackgroundResource(ResourceUtils.getIdentifier(activity, "drawable",
                "icon_spinner_listview_background"));
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

        // The width is the input's width minus 4 and the height a fixed 200 px. The x offset of 2
        // leaves a 2 px margin on each side, and a y offset of -5 pulls the list 5 px up over the
        // field.
        popup = new PopupWindow(listView, accountInput.getWidth() - 4, 200);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.showAsDropDown(accountInput, 2, -5);
    }

    private HistoryAdapter adapter;
    private PopupWindow popup;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the current list, which deletions may have shortened since the popup
        // opened.
        accountInput.setText(history.get(position));
        HistoryDatabase database = new HistoryDatabase(activity);
        database.open();
        String password = null;
        try {
            // Any failure, such as no matching record, leaves password null, and setText(null)
            // then shows an empty password field.
            HistoryRecord r = database.findByAccount(history.get(position));
            password = r.password;
        } catch (Exception e) {
        }
        database.close();
        passwordInput.setText(password);
        popup.dismiss();
    }

    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Captures this row's trimmed account text when it is bound; the delete listener uses
            // that text as the database key.
            final StringBuffer joined = new StringBuffer("");
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceUtils.getIdentifier(activity, "layout",
                                "item_spinner_numbers"), null);
                holder.text = (TextView) convertView.findViewById(ResourceUtils.getIdentifier(activity, "id", "tv_number"));
                holder.deleteButton = (ImageButton) convertView.findViewById(ResourceUtils.getIdentifier(activity, "id", "ib_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(history.get(position));
            joined.append(holder.text.getText().toString().trim());

            // The tag keeps the row's position from bind time; the click handler reads it back to
            // choose which list entry to remove.
            holder.deleteButton.setTag(Integer.valueOf(position));
            holder.deleteButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The cast unboxes to int, so the next line calls remove by index, not
                            // remove by value.
                            int index = (Integer) v.getTag();
                            history.remove(index);
                            adapter.notifyDataSetChanged();
                            HistoryDatabase database = new HistoryDatabase(
                                    activity);
                            database.open();
                            database.delete(joined.toString());
                            database.close();
                            // Deleting the last entry also closes the popup.
                            if (history.size() == 0) {
                                popup.dismiss();
                            }
                        }
                    });
            return convertView;
        }
    }

    /**
     * Caches each row's views in the row's tag, so a recycled convertView skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView text;
        public ImageButton deleteButton;
    }
}
