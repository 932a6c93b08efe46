/*
 * Fills a dialog list where each row shows a label and an icon string taken from two parallel
 * arrays at the same index. The row count follows textLabels, so iconLabels must be at least as
 * long or getView throws for the extra rows.
 */
package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydetix.karaoke_sdk.R;

import custom_views.FontAwesomeTextView;
import custom_views.RegularTextView;

public class DialogListAdapter extends BaseAdapter {

    private String[] textLabels;
    private String[] iconLabels;
    private Context context;

    public DialogListAdapter(Context context, String[] textLabels, String[] iconLabels) {
        this.context = context;
        this.textLabels = textLabels;
        this.iconLabels = iconLabels;
    }

    @Override
    public int getCount() {
        return textLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered, so a row is known only by its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. With a null root, the
        // layout's top-level layout params are not applied.
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);

        RegularTextView report_tv = (RegularTextView) mView.findViewById(R.id.tv_list_title);
        report_tv.setText(textLabels[position]);


        FontAwesomeTextView report_icon = (FontAwesomeTextView) mView.findViewById(R.id.fa_list_icon);
        report_icon.setText(iconLabels[position]);

        return mView;
    }
}
