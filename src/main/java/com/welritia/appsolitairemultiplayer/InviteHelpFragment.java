/*
 * Shows the invite help panel. The close icon pops the activity's fragment back stack. The invite
 * button sends message 5230 to a single handler: Activity_MagicBox's when it is set and US_Tour's
 * otherwise, and with neither set the tap does nothing.
 */
package com.welritia.appsolitairemultiplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class InviteHelpFragment extends Fragment {
    /**
     * The text goes into the arguments bundle under "param1", which Android restores if it
     * recreates the fragment.
     */
    public static InviteHelpFragment newInstance(String param1) {
        InviteHelpFragment fragment = new InviteHelpFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_help, container, false);
        Button button = (Button) view.findViewById(R.id.btnInvite);
        ((ImageView) view.findViewById(R.id.imgCloseInvite)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                InviteHelpFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Both handlers are static fields checked in this order, so Activity_MagicBox's
                // handler receives the message even when US_Tour's is also set.
                if (Activity_MagicBox.handler != null) {
                    Activity_MagicBox.handler.sendEmptyMessage(5230);
                } else if (US_Tour.mainHandler != null) {
                    US_Tour.mainHandler.sendEmptyMessage(5230);
                }
            }
        });
        return view;
    }
}
