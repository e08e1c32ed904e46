/*
 * Shows a two-tab screen whose pager holds AppliedTeamFragment and then NotApplyTeamFragment,
 * labelled by titles in the same order. onCreate sets the layout and binds the views before
 * initView uses the bound fields to build the pages. Each page change posts the new index as a
 * sticky KeyValuePair on the default EventBus. The back button finishes the activity.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.os.Bundle;
import android.util.Log;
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
import com.example.cugxy.vegetationresearch2.base.KeyValuePair;
import com.xuexiang.xui.widget.tabbar.EasyIndicator;

import app.ui.vegetation.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResearchSquareActivity extends BaseActivity
{

	@BindView(R.id.txt_topbar)
	TextView txtTopbar;
	@BindView(R.id.buttonFunction)
	Button buttonFunction;
	@BindView(R.id.easy_indicator)
	EasyIndicator easyIndicator;
	@BindView(R.id.view_pager)
	ViewPager viewPager;

	/**
	 * Tab labels by index; the order must match the fragment list in initView, where index 0 is
	 * AppliedTeamFragment and 1 is NotApplyTeamFragment.
	 */
	String[] titles = {"已申请", "未申请",};
	private final String TAG = ResearchSquareActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research_square);
		ButterKnife.bind(this);
		initData();
		initView();
	}

	private void initData()
	{

	}

	private void initView()
	{
		txtTopbar.setText("调查项目广场");
		buttonFunction.setVisibility(View.GONE);

		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new AppliedTeamFragment());
		fragments.add(new NotApplyTeamFragment());
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		easyIndicator.setTabTitles(titles);
		easyIndicator.setViewPager(viewPager, adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			// Because the event is sticky, the bus keeps the last index and delivers it to
			// subscribers that register later, such as NotApplyTeamFragment in onStart, which
			// ignores it.
			@Override
			public void onPageSelected(int position)
			{
				Log.d(TAG, "onPageSelected: " + position);
				// The page index is sent as a string value, "0" or "1".
				EventBus.getDefault().postSticky(new KeyValuePair(""+position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@OnClick(R.id.btn_back)
	public void onViewClicked()
	{
		finish();
	}

}
