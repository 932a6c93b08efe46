package com.sydetix.airtelkaraoke.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.R;

/**
 * Shows or hides the errorView TextView of the fragment's layout. Both do nothing before the view
 * exists or when the layout has no errorView.
 */
public class BaseFragment extends Fragment {

    public void showErrorView(String message) {
        TextView errorView = getErrorView();
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        TextView errorView = getErrorView();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private TextView getErrorView() {
        return getView() == null ? null : (TextView) getView().findViewById(R.id.errorView);
    }
}
