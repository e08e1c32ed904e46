/*
 * Shows two tabs in a ViewPager, one holding MembersFragment and one holding ApplicantsFragment,
 * and links an EasyIndicator to the pager so the tab titles follow the page. onCreate binds views
 * before initView builds the pager; the back button only finishes the activity.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.xuexiang.xui.widget.tabbar.EasyIndicator;

import app.ui.vegetation.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersActivity extends BaseActivity {
    @BindView(R.id.txt_topbar)
    TextView txtTopbar;
    @BindView(R.id.buttonFunction)
    Button buttonFunction;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.easy_indicator)
    EasyIndicator easyIndicator;

    /**
     * Titles pair by index with the fragments added in initView, so their order must match.
     */
    String[] tabTitles = {"调查队组成", "申请人员"};

    private void initData() {
    }

    private void initView() {
        txtTopbar.setText("调查队组成");
        buttonFunction.setVisibility(View.GONE);
        // The order here fixes which title each page gets: index 0 is MembersFragment, index 1 is
        // ApplicantsFragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MembersFragment());
        fragments.add(new ApplicantsFragment());
        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentListAdapter);
        // Opens on the first tab.
        viewPager.setCurrentItem(0);
        easyIndicator.setTabTitles(tabTitles);
        easyIndicator.setViewPager(viewPager, fragmentListAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_members);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
