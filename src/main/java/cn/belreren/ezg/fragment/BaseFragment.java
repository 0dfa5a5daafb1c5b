/*
 * Base fragment whose create and detach callbacks only pass through to the platform Fragment,
 * adding no behavior of their own.
 */
package cn.belreren.ezg.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
