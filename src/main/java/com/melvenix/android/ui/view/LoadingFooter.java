/*
 * Inflates the footer layout once and switches its parts by state. Idle hides the whole footer,
 * Loading shows the spinner with the loading text, and TheEnd hides the spinner and shows the end
 * text.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.client.R;

/** The footer row of an endless list: a spinner while the next page loads, a note at the end. */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final View view;
    private final ProgressBar progress;
    private final TextView text;

    public LoadingFooter(Context context) {
        // Inflated with no parent, so the list the view is added to supplies its layout params.
        view = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        progress = (ProgressBar) view.findViewById(R.id.loading_footer_progress);
        text = (TextView) view.findViewById(R.id.loading_footer_text);
        // Starts hidden until a load begins.
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public void setState(State state) {
        view.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        text.setText(state == State.Loading ? R.string.loading_footer_loading : R.string.loading_footer_end);
    }
}
