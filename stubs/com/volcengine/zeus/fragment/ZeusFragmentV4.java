/* Stand-in for the plug-in host's fragment base class: a plain jaldalix Fragment. */
package com.volcengine.zeus.fragment;

import jaldalix.android.support.v4.app.Fragment;

public class ZeusFragmentV4 extends Fragment {
}
