/*
 * Bottom-sheet dialog fragment that inflates layout_exit_dialog and keeps references to its close
 * icon, two buttons and two text views. The references are assigned in onCreateView, so they are
 * null before the view exists. Only the close icon gets a listener, and it dismisses the sheet;
 * the buttons and texts have no behaviour in this class.
 */
package com.veltavia.photolab2019;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ExitDialog extends BottomSheetDialogFragment {

    ImageView closeImage;
    Button positiveButton;
    Button negativeButton;
    TextView messageView;
    TextView titleView;

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_exit_dialog, container, false);

        closeImage = view.findViewById(R.id.imgClose);
        negativeButton = view.findViewById(R.id.btnNegative);
        positiveButton = view.findViewById(R.id.btnPositive);
        messageView = view.findViewById(R.id.txtMessage);
        titleView = view.findViewById(R.id.txtTitle);

        // The lambda forwards the click to onCloseClick, which dismisses the fragment.
        closeImage.setOnClickListener(view1 -> onCloseClick(view1));

        return view;
    }
}
