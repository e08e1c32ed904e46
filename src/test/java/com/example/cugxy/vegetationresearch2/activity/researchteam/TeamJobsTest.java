/*
 * Drives the research-team screens end to end under Robolectric, against the replacement server.
 * Each test logs in through AppTestSupport and opens screens by clicking real views, building each
 * started Intent into a live activity. It then checks both what the screens show and what the
 * server stored. Server state is set up and read back with direct form POSTs through request, so a
 * test can act as another user or phone without the UI. Every asynchronous step is awaited with
 * waitFor, which advances the main looper's clock in 100 ms steps until a condition holds or 30 s
 * of wall time pass.
 */
package com.example.cugxy.vegetationresearch2.activity.researchteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.team.adapter.ApplicantAdapter;

import com.example.cugxy.vegetationresearch2.AppTestSupport;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.activity.vegesearch.VegeSearchListActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.UserApplicationInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import replacement.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1–G8: the research team screens from the map screen's team button, against the replacement
 * server. Each test uses its own accounts and teams (the server lives for the whole run).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Set once for the class. Every direct request builds its URL from this instance's baseUrl, so
     * teams, members and applications one test creates remain on the server for later tests unless
     * hide changes them.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    /**
     * The app's tap guards keep their last tap time in static fields, which outlive Robolectric's
     * clock reset between tests; a tap of this test would look like a double tap of the last one.
     */
    @Before
    public void forgetEarlierTaps() {
        AppTestSupport.resetStatics();
    }

    /** ButterKnife re-enables clicks from a posted task: let it run before the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hub must list only teams that have not ended, and a row tap must open the survey list
     * for that team.
     */
    @Test
    public void g1_hubListsOngoingJoinedTeamsAndATeamOpensItsSurveyList() {
        // Both teams have the same leader. The second one is given status 1 on the server, so the
        // hub is expected to show exactly one row.
        String ongoing = createTeam("g1lead", "G1 ongoing", true);
        String ended = createTeam("g1lead", "G1 ended", true);
        request("/group/update_group", "uuid", ended, "status", "1");
        AppTestSupport.login("g1lead");

        ResearchTeamActivity hub = openHub().get();
        // Waits for exactly one row, not just a non-empty list, so an ended team that showed up in
        // the hub would time out here.
        waitFor("the hub's teams", () -> rowTexts(hub.rvVegeTeam).size() == 1);
        assertTrue(rowTexts(hub.rvVegeTeam).get(0).contains("G1 ongoing"));
        // The range is the fixed start and end dates createTeam sends, shown as dates and joined
        // with a tilde.
        assertTrue(rowTexts(hub.rvVegeTeam).get(0).contains("2024-05-01~2024-06-30"));

        click(holder(hub.rvVegeTeam, 0).itemView);
        // The row carries the team as a Serializable ResearchTeam extra; matching its id to the
        // ongoing team proves the row maps to the right team.
        Intent survey = shadowOf(hub).getNextStartedActivity();
        assertEquals(VegeSearchListActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(ongoing, ((ResearchTeam) survey.getSerializableExtra("ResearchTeam")).getId());
    }

    @Test
    public void g1_teamButtonAndHubScreensAskForLoginWhenNobodyIsLoggedIn() throws Exception {
        // Launched with nobody logged in, so the team button must fall back to the login dialog.
        Activity home = AppTestSupport.launchApp();
        click(home.findViewById(R.id.btn_vege_team));
        // Drains every Intent the map screen started, such as permission requests, and checks that
        // none of them opens the hub.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("ResearchTeamActivity"));
        }
        assertEquals(home.getString(R.string.need_login), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());

        // Logs in only so the hub can open, then clears the tap guards again, because the earlier
        // click on the team button would make the next one look like a double tap.
        AppTestSupport.login("g1nologin");
        forgetEarlierTaps();
        ResearchTeamActivity hub = openHub().get();
        // Changes the stored login type after the hub already exists, so each hub button below
        // sees a logged-out user.
        MMKV.defaultMMKV().encode("LOGIN_TYPE", "LT_NoLogin");
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // the permission requests of the screens opened so far
        }
        // Checks for a started screen right after each click, so a screen started by any one of
        // the four buttons fails that button's round and not a later one.
        for (int id : new int[]{R.id.iv_team_ground, R.id.iv_team_new, R.id.iv_team_me, R.id.iv_team_joined}) {
            click(hub.findViewById(id));
            assertNull(shadowOf(hub).getNextStartedActivity());
            assertEquals(hub.getString(R.string.need_login), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        }
        // Confirming the login dialog must lead to the login screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void g3_newTeamIsSentAndListedInMyTeamsAndTheHub() {
        AppTestSupport.login("g3lead");
        // Keeps the controller so the hub can be paused and resumed later, after which its list
        // must include the new team.
        ActivityController<ResearchTeamActivity> hubController = openHub();
        ResearchTeamActivity hub = hubController.get();
        click(hub.findViewById(R.id.iv_team_new));
        Intent create = shadowOf(hub).getNextStartedActivity();
        // 0 is getIntExtra's default, so a missing extra fails this check as well as a different
        // value.
        assertEquals(171, create.getIntExtra("vege_search_type", 0));
        NewTeamActivity form = Robolectric.buildActivity(NewTeamActivity.class, create).setup().get();
        assertEquals("新建", form.txtTopbar.getText().toString());
        // Reads the first template name straight from the server, so the name to tap in the dialog
        // is known before the form's own list loads.
        String template = request("/plot/template_list").getAsJsonObject("data").getAsJsonArray("items")
                .get(0).getAsJsonObject().get("name").getAsString();
        // The form loads its templates asynchronously, and the template dialog opened below lists
        // them.
        waitFor("the templates", () -> form.templateList.size() > 0);

        form.etTeamName.setText("G3 ferns");
        // Months are zero-based in DatePickerDialog.updateDate, so 4 and 5 mean May and June; the
        // saved times below read 2024-05-01 and 2024-06-30.
        pickDate(form, R.id.et_team_research_time, 2024, 4, 1);
        pickDate(form, R.id.et_team_research_time2, 2024, 5, 30);
        // The area field opens the map picker, and receiveResult then hands the form a result as
        // if the picker had returned coordinates.
        click(form.findViewById(R.id.et_team_area));
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(MapGPSActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(form).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra("latitude", 30.5234567).putExtra("longitude", 114.3512345));
        // The coordinates come back rounded to six decimals, longitude first: 114.3512345 becomes
        // 114.351235 and 30.5234567 becomes 30.523457.
        assertEquals("114.351235,30.523457", form.etTeamArea.getText().toString());
        form.etTeamDescribe.setText("fern survey");
        click(form.findViewById(R.id.et_research_model));
        // withText searches the dialog's whole decor view for the TextView whose full text equals
        // the template name.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), template));
        form.rbTeamPrivate.setChecked(true);
        click(form.findViewById(R.id.btn_team_save));
        // The form finishing is taken as the sign that the save completed, and the toast is
        // checked after it.
        waitFor("the saved team", form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Reads the stored team back to check each sent field, including the picked dates turned
        // into full timestamps and the private radio button sent as b_pub false.
        JsonObject saved = findTeam(request("/group/user_groups", "user_id", "g3lead"), "G3 ferns");
        assertEquals("114.351235,30.523457", saved.get("area_id").getAsString());
        assertEquals("2024-05-01 00:00:00", saved.get("start_time").getAsString());
        assertEquals("2024-06-30 00:00:00", saved.get("end_time").getAsString());
        assertEquals("fern survey", saved.get("discripe").getAsString());
        assertFalse(saved.get("b_pub").getAsBoolean());

        // A pause and resume of the hub must bring the new team into its list; my-teams list is
        // then opened from the same hub.
        hubController.pause().resume();
        waitFor("the new team in the hub", () -> joined(rowTexts(hub.rvVegeTeam)).contains("G3 ferns"));
        MyTeamListActivity mine = open(hub, R.id.iv_team_me, MyTeamListActivity.class).get();
        waitFor("the new team in my teams", () -> joined(rowTexts(mine.rvMyTeam)).contains("G3 ferns"));
    }

    @Test
    public void g3_leaderEditsTheTeamFromItsDetail() {
        // createTeam sends the quadrat data type and a public team, which the edit form must show
        // as its two checked radio buttons.
        String team = createTeam("g3editor", "G3 old name", true);
        AppTestSupport.login("g3editor");
        MyTeamDetailActivity detail = openMyTeam("G3 old name");
        waitFor("the team's detail", () -> detail.teamDetail != null);
        // On the leader's detail the function button opens the same form in edit mode, prefilled
        // from the loaded team.
        NewTeamActivity form = open(detail, R.id.buttonFunction, NewTeamActivity.class).get();
        assertEquals("编辑", form.txtTopbar.getText().toString());
        assertEquals("G3 old name", form.etTeamName.getText().toString());
        // Only the start date is shown, in yyyy-MM-dd form, the date part of what createTeam sent.
        assertEquals("2024-05-01", form.etTeamResearchTime.getText().toString());
        assertTrue(form.rbTeamQuadrat.isChecked() && form.rbTeamPublic.isChecked());

        // The template must be picked again before saving, and the dialog lists only templates
        // already loaded.
        waitFor("the templates", () -> form.templateList.size() > 0);
        form.etTeamName.setText("G3 new name");
        click(form.findViewById(R.id.et_research_model));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                form.templateList.get(0).get("name").getAsString()));
        click(form.findViewById(R.id.btn_team_save));
        waitFor("the saved team", form::isFinishing);
        // One group for the leader, with the original id under the new name: the edit updated the
        // existing team instead of adding a second one.
        JsonObject reply = request("/group/user_groups", "user_id", "g3editor");
        assertEquals(1, reply.getAsJsonObject("data").getAsJsonArray("groups").size());
        assertEquals(team, findTeam(reply, "G3 new name").get("id").getAsString());
    }

    @Test
    public void g3_incompleteFormOrStartAfterEndIsNotSent() {
        AppTestSupport.login("g3check");
        ResearchTeamActivity hub = openHub().get();
        NewTeamActivity form = open(hub, R.id.iv_team_new, NewTeamActivity.class).get();
        // Only the name is filled, so the save must stop at the completeness check with its toast.
        form.etTeamName.setText("G3 unsent");
        click(form.findViewById(R.id.btn_team_save));
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        waitFor("the templates", () -> form.templateList.size() > 0);
        // Start 2024-07-01 comes after end 2024-06-01 (zero-based months 6 and 5), and every other
        // field is filled, so only the date order check can refuse this save.
        pickDate(form, R.id.et_team_research_time, 2024, 6, 1);
        pickDate(form, R.id.et_team_research_time2, 2024, 5, 1);
        form.etTeamArea.setText("114.35,30.52");
        click(form.findViewById(R.id.et_research_model));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                form.templateList.get(0).get("name").getAsString()));
        click(form.findViewById(R.id.btn_team_save));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The server holds no group for this user, so neither refused attempt reached it.
        assertEquals(0, request("/group/user_groups", "user_id", "g3check").getAsJsonObject("data").getAsJsonArray("groups").size());
    }

    @Test
    public void g2_applyWithAMessageThenCancelRefreshesBothTabs() {
        // A public team of another leader, so it is offered on the square's not-applied tab.
        String team = createTeam("g2lead", "G2 public", true);
        AppTestSupport.login("g2user");
        // Both tabs are fragments of the square, looked up by type after the square starts.
        ResearchSquareActivity square = open(openHub().get(), R.id.iv_team_ground, ResearchSquareActivity.class).get();
        AppliedTeamFragment applied = fragment(square, AppliedTeamFragment.class);
        NotApplyTeamFragment notApplied = fragment(square, NotApplyTeamFragment.class);
        waitFor("the not-applied tab", () -> joined(rowTexts(notApplied.rvMyTeam)).contains("G2 public"));
        assertFalse(joined(rowTexts(applied.rvMyTeam)).contains("G2 public"));

        // On the not-applied tab the row's action button opens an AlertDialog; its EditText takes
        // the application message.
        click(action(notApplied.rvMyTeam, "G2 public"));
        AlertDialog apply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(apply.getWindow().getDecorView(), EditText.class)).setText("我研究蕨类植物");
        click(apply.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the applied tab to list the team", () -> joined(rowTexts(applied.rvMyTeam)).contains("G2 public"));
        waitFor("the not-applied tab to drop it", () -> !joined(rowTexts(notApplied.rvMyTeam)).contains("G2 public"));
        // The server's application list for the team must hold the applicant's login id and the
        // exact typed message.
        JsonObject application = request("/group/user_application_list", "group_id", team)
                .getAsJsonObject("data").getAsJsonArray("data_list").get(0).getAsJsonObject();
        assertEquals("g2user", application.get("user_login_id").getAsString());
        assertEquals("我研究蕨类植物", application.get("message").getAsString());

        // On the applied tab the same row button cancels, after confirming in the app's custom
        // dialog.
        click(action(applied.rvMyTeam, "G2 public"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        waitFor("the not-applied tab to list it again", () -> joined(rowTexts(notApplied.rvMyTeam)).contains("G2 public"));
        waitFor("the applied tab to drop it", () -> !joined(rowTexts(applied.rvMyTeam)).contains("G2 public"));
        // Cancelling deletes the application on the server, not just the row.
        assertEquals(0, request("/group/user_application_list", "group_id", team)
                .getAsJsonObject("data").getAsJsonArray("data_list").size());

        // Opens the team from the not-applied tab; for a user who is not its leader the invite
        // button is INVISIBLE and the function button GONE.
        click(holder(notApplied.rvMyTeam, indexOf(notApplied.rvMyTeam, "G2 public")).itemView);
        MyTeamDetailActivity detail = next(square, MyTeamDetailActivity.class).get();
        waitFor("the team's detail", () -> "G2 public".equals(detail.tvTeamName.getText().toString()));
        assertEquals(View.INVISIBLE, detail.ivTeamMembersAdd.getVisibility());
        assertEquals(View.GONE, detail.buttonFunction.getVisibility());
    }

    @Test
    public void g2_cancellingAnApplicationAlreadyGoneSaysSo() {
        String team = createTeam("g2gone", "G2 gone", true);
        // Applies directly on the server and keeps the application id, so it can be deleted behind
        // the screen's back below.
        String application = request("/group/user_application", "user_id", "g2twice", "group_id", team, "message", "我研究蕨类植物")
                .getAsJsonObject("data").get("id").getAsString();
        AppTestSupport.login("g2twice");
        ResearchSquareActivity square = open(openHub().get(), R.id.iv_team_ground, ResearchSquareActivity.class).get();
        AppliedTeamFragment applied = fragment(square, AppliedTeamFragment.class);
        waitFor("the applied tab", () -> joined(rowTexts(applied.rvMyTeam)).contains("G2 gone"));
        // cancelled meanwhile on the user's other phone
        request("/group/user_application_delete", "id", application);

        // The tab still shows the deleted application, so the cancel reaches a server that no
        // longer has it and the refusal arrives as a toast.
        click(action(applied.rvMyTeam, "G2 gone"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        waitFor("the message", () -> "申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Makes the public team private again so later not-applied lists start without it.
        hide("g2gone", List.of(team));
    }

    @Test
    public void g2_bothTabsLoadTheirLaterPagesWhenPulledUp() {
        List<String> teams = new ArrayList<>();
        // 100 public fillers come first, so the two far teams sit at indices 100 and 101, well
        // past the first page of 10 rows.
        for (int i = 1; i <= 100; i++) {
            teams.add(createTeam("g2many", "G2 filler " + i, true));
        }
        teams.add(createTeam("g2many", "G2 far open", true));
        teams.add(createTeam("g2many", "G2 far applied", true));
        // Index 101 is G2 far applied; applying to it puts it on the applied tab, while G2 far
        // open stays on the not-applied tab.
        request("/group/user_application", "user_id", "g2far", "group_id", teams.get(101), "message", "我研究蕨类植物");
        AppTestSupport.login("g2far");
        ResearchSquareActivity square = open(openHub().get(), R.id.iv_team_ground, ResearchSquareActivity.class).get();
        AppliedTeamFragment applied = fragment(square, AppliedTeamFragment.class);
        NotApplyTeamFragment notApplied = fragment(square, NotApplyTeamFragment.class);
        // The first page has 10 rows; the far open team is checked absent so the pull-up below
        // must load it.
        waitFor("the first page", () -> rowTexts(notApplied.rvMyTeam).size() == 10);
        assertFalse(joined(rowTexts(notApplied.rvMyTeam)).contains("G2 far open"));

        pullUpUntil(notApplied.srlMyTeam, notApplied.rvMyTeam, "G2 far open");
        pullUpUntil(applied.srlMyTeam, applied.rvMyTeam, "G2 far applied");
        // Hides all 102 teams so the public lists of later tests are not flooded by them.
        hide("g2many", teams);
    }

    /**
     * Two applications are sent directly, so the leader's detail starts with a pending count of
     * two.
     */
    @Test
    public void g6g7_leaderSeesApplicantsAgreesOrRefusesAndRemovesAMember() {
        String team = createTeam("g7lead", "G7 team", true);
        request("/group/user_application", "user_id", "g7fern", "group_id", team, "message", "我研究蕨类");
        request("/group/user_application", "user_id", "g7moss", "group_id", team, "message", "我研究苔藓");
        AppTestSupport.login("g7lead");
        MyTeamDetailActivity detail = openMyTeam("G7 team");
        waitFor("the applicants badge", () -> "2".equals(detail.tvTeamApplicantsNum.getText().toString()));
        assertEquals(View.VISIBLE, detail.buttonFunction.getVisibility());
        assertEquals("g7lead", detail.tvTeamLeader.getText().toString());
        assertEquals("2024-05-01~2024-06-30", detail.tvTeamTime.getText().toString());
        // Only the leader is a member so far; rowTexts ends each TextView's text with a '|',
        // giving "g7lead|".
        assertEquals(List.of("g7lead|"), rowTexts(detail.rvTeamMembers));

        TeamMembersActivity members = open(detail, R.id.iv_team_members, TeamMembersActivity.class).get();
        MembersFragment memberTab = fragment(members, MembersFragment.class);
        ApplicantsFragment applicantTab = fragment(members, ApplicantsFragment.class);
        waitFor("the applicants", () -> rowTexts(applicantTab.rvMyTeam).size() == 2);
        // The first applicant row carries the first application's message.
        assertTrue(rowTexts(applicantTab.rvMyTeam).get(0).contains("我研究蕨类"));

        // Finds the g7fern row by text, not position, and taps its agree button inside the row.
        click(holder(applicantTab.rvMyTeam, indexOf(applicantTab.rvMyTeam, "g7fern")).itemView.findViewById(R.id.btn_applicant_agree));
        waitFor("the new member", () -> joined(rowTexts(memberTab.rvMyTeam)).contains("g7fern"));
        waitFor("one applicant left", () -> rowTexts(applicantTab.rvMyTeam).size() == 1);
        // The refusal reloads the members page too; the removal below waits for that reload.
        AtomicInteger memberReloads = new AtomicInteger();
        // Registered after the agreement's reload has settled, so only notifyDataSetChanged calls
        // caused by the refusal below are counted.
        memberTab.rvMyTeam.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                memberReloads.incrementAndGet();
            }
        });
        // After the agreement only g7moss is left, at position 0, and is refused.
        click(holder(applicantTab.rvMyTeam, 0).itemView.findViewById(R.id.btn_applicant_refuse));
        waitFor("no applicant left", () -> rowTexts(applicantTab.rvMyTeam).isEmpty());
        waitFor("the members reloaded", () -> memberReloads.get() > 0);
        // The server lists the leader then the agreed member; the refused applicant never joined.
        assertEquals(List.of("g7lead", "g7fern"), memberLogins(team));

        // Deleting the leader is refused by a toast before any confirmation dialog.
        click(menuItem(memberTab.rvMyTeam, indexOf(memberTab.rvMyTeam, "g7lead"), "删除"));
        assertEquals("负责人不能被删除", ShadowToast.getTextOfLatestToast());
        // Deleting an ordinary member first asks for confirmation in the custom dialog.
        click(menuItem(memberTab.rvMyTeam, indexOf(memberTab.rvMyTeam, "g7fern"), "删除"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        waitFor("the member removed", () -> !joined(rowTexts(memberTab.rvMyTeam)).contains("g7fern"));
        assertEquals(List.of("g7lead"), memberLogins(team));
    }

    @Test
    public void g7_anApplicantRowReusedForAnApplicationWithoutMessageShowsNone() {
        // Two hand-built applications, the second with no message, in an adapter outside any
        // screen.
        UserApplicationInfo fern = new UserApplicationInfo();
        fern.setUsername("g7fern");
        fern.setMessage("我研究蕨类");
        UserApplicationInfo moss = new UserApplicationInfo();
        moss.setUsername("g7moss");
        RecyclerView list = new RecyclerView(MyApplication.getContext());
        list.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        list.setAdapter(new ApplicantAdapter(MyApplication.getContext(), List.of(fern, moss)));
        // After the holder is bound to fern and then to moss, the message view must be empty
        // instead of still showing fern's message.
        assertEquals("", ((TextView) rebound(list, 0, 1).findViewById(R.id.tv_applicant_msg)).getText().toString());
    }

    @Test
    public void g7_onlyTheLeaderMayRemoveMembers() {
        String team = createTeam("g7boss", "G7 closed", true);
        // Adds the helper directly as a member, without an application.
        request("/group/group_user_add", "user_id", "g7helper", "group_id", team);
        AppTestSupport.login("g7helper");
        JoinedTeamListActivity list = open(openHub().get(), R.id.iv_team_joined, JoinedTeamListActivity.class).get();
        waitFor("the joined team", () -> joined(rowTexts(list.rvMyTeam)).contains("G7 closed"));
        // The joined list opens the chat, and the chat's function button opens the team's detail.
        click(holder(list.rvMyTeam, 0).itemView);
        JoinedTeamChatActivity chat = next(list, JoinedTeamChatActivity.class).get();
        MyTeamDetailActivity detail = open(chat, R.id.buttonFunction, MyTeamDetailActivity.class).get();
        waitFor("the team's detail", () -> detail.teamDetail != null);
        // For a member who is not the leader, the function button is GONE and the applicants count
        // INVISIBLE.
        assertEquals(View.GONE, detail.buttonFunction.getVisibility());
        assertEquals(View.INVISIBLE, detail.tvTeamApplicantsNum.getVisibility());
        TeamMembersActivity members = open(detail, R.id.iv_team_members, TeamMembersActivity.class).get();
        MembersFragment memberTab = fragment(members, MembersFragment.class);
        // The delete item is still offered to a member, but using it only toasts and the server's
        // membership stays as it was.
        click(menuItem(memberTab.rvMyTeam, indexOf(memberTab.rvMyTeam, "g7boss"), "删除"));
        assertEquals("只有负责人可以删除成员", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("g7boss", "g7helper"), memberLogins(team));
    }

    @Test
    public void g4_endingATeamShowsItEndedAndItCannotBeSharedAnyMore() {
        createTeam("g4lead", "G4 team", true);
        AppTestSupport.login("g4lead");
        ActivityController<ResearchTeamActivity> hubController = openHub();
        ResearchTeamActivity hub = hubController.get();
        waitFor("the hub's team", () -> joined(rowTexts(hub.rvVegeTeam)).contains("G4 team"));
        MyTeamListActivity mine = open(hub, R.id.iv_team_me, MyTeamListActivity.class).get();
        waitFor("my team", () -> joined(rowTexts(mine.rvMyTeam)).contains("G4 team"));
        // Before the team ends, its action button reads team_stop.
        TextView end = (TextView) action(mine.rvMyTeam, "G4 team");
        assertEquals(mine.getString(R.string.team_stop), end.getText().toString());
        click(end);
        // Ending the team relabels its row, and the row's button is then disabled.
        waitFor("the ended label", () -> rowTexts(mine.rvMyTeam).get(0).contains("已结束"));
        assertFalse(action(mine.rvMyTeam, "G4 team").isEnabled());
        // The server stores the ended team with status 1, the same value the hub test sets
        // directly.
        assertEquals(1, findTeam(request("/group/user_groups", "user_id", "g4lead"), "G4 team").get("status").getAsInt());

        // After a pause and resume the hub drops the ended team.
        hubController.pause().resume();
        waitFor("the hub without the ended team", () -> !joined(rowTexts(hub.rvVegeTeam)).contains("G4 team"));

        click(holder(mine.rvMyTeam, 0).itemView);
        MyTeamDetailActivity detail = next(mine, MyTeamDetailActivity.class).get();
        waitFor("the team's detail", () -> detail.teamDetail != null);
        // On an ended team the invite button only toasts and puts nothing on the clipboard.
        click(detail.findViewById(R.id.iv_team_members_add));
        assertEquals("该项目已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(clipboard().hasPrimaryClip());
    }

    @Test
    public void g4_aRowReusedAfterAnEndedTeamCanEndTheNextOne() {
        // Two private teams of the same leader; the first is ended directly on the server.
        String ended = createTeam("g4reuse", "G4 ended", false);
        createTeam("g4reuse", "G4 going", false);
        request("/group/update_group", "uuid", ended, "status", "1");
        AppTestSupport.login("g4reuse");
        MyTeamListActivity mine = open(openHub().get(), R.id.iv_team_me, MyTeamListActivity.class).get();
        waitFor("my teams", () -> rowTexts(mine.rvMyTeam).size() == 2);
        // Binds one holder to the ended row, then reuses it for the ongoing row; the reused button
        // must read team_stop and be enabled again.
        TextView end = rebound(mine.rvMyTeam, indexOf(mine.rvMyTeam, "G4 ended"), indexOf(mine.rvMyTeam, "G4 going"))
                .findViewById(R.id.btn_team_stop);
        assertEquals(mine.getString(R.string.team_stop), end.getText().toString());
        assertTrue(end.isEnabled());
    }

    @Test
    public void g5_joinedTeamsSetTheDefaultAndLeave() {
        String first = createTeam("g5lead", "G5 first", true);
        String second = createTeam("g5lead", "G5 second", true);
        // The member's own team, so the joined list holds three rows: two joined teams plus this
        // one.
        createTeam("g5member", "G5 own", true);
        request("/group/group_user_add", "user_id", "g5member", "group_id", first);
        request("/group/group_user_add", "user_id", "g5member", "group_id", second);
        AppTestSupport.login("g5member");
        JoinedTeamListActivity list = open(openHub().get(), R.id.iv_team_joined, JoinedTeamListActivity.class).get();
        waitFor("the joined teams", () -> rowTexts(list.rvMyTeam).size() == 3);

        // Sets G5 second as the default through its swipe menu; the list then shows it first with
        // its default icon visible.
        click(menuItem(list.rvMyTeam, indexOf(list.rvMyTeam, "G5 second"), "默认"));
        waitFor("the default team on top", () -> rowTexts(list.rvMyTeam).get(0).contains("G5 second"));
        assertEquals(View.VISIBLE, holder(list.rvMyTeam, 0).itemView.findViewById(R.id.iv_team_default).getVisibility());
        // The server's joined list also puts the default first, flagged b_default 1.
        JsonObject top = request("/group/user_joined_groups", "user_id", "g5member")
                .getAsJsonObject("data").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(second, top.get("id").getAsString());
        assertEquals(1, top.get("b_default").getAsInt());

        // Leaving a team the user created is refused with a toast.
        click(menuItem(list.rvMyTeam, indexOf(list.rvMyTeam, "G5 own"), "退出"));
        assertEquals("不能退出自己创建的小组", ShadowToast.getTextOfLatestToast());
        click(menuItem(list.rvMyTeam, indexOf(list.rvMyTeam, "G5 first"), "退出"));
        waitFor("the team left", () -> rowTexts(list.rvMyTeam).size() == 2);
        assertFalse(joined(rowTexts(list.rvMyTeam)).contains("G5 first"));
        // After leaving, only the leader remains in G5 first on the server.
        assertEquals(List.of("g5lead"), memberLogins(first));
    }

    @Test
    public void g5_joinedTeamsLoadTheirNextPageWhenPulledUp() {
        // Eleven private teams of one user, one more than the first page of 10 rows.
        for (int i = 1; i <= 11; i++) {
            createTeam("g5pager", "G5 page " + i, false);
        }
        AppTestSupport.login("g5pager");
        JoinedTeamListActivity list = open(openHub().get(), R.id.iv_team_joined, JoinedTeamListActivity.class).get();
        waitFor("the first page", () -> rowTexts(list.rvMyTeam).size() == 10);
        // autoLoadMore returns true when it starts a load; the eleventh team must then arrive as
        // the next page.
        assertTrue(list.srlMyTeam.autoLoadMore());
        waitFor("the next page", () -> rowTexts(list.rvMyTeam).size() == 11);
        assertTrue(joined(rowTexts(list.rvMyTeam)).contains("G5 page 11"));
    }

    @Test
    public void g8_chatShowsNewestLastLoadsOlderAndSends() {
        String team = createTeam("g8lead", "G8 chat", true);
        request("/group/group_user_add", "user_id", "g8member", "group_id", team);
        // 21 messages, one more than the chat's first page of 20.
        for (int i = 1; i <= 21; i++) {
            request("/group/group_chart_add", "speaker", "g8lead", "group_id", team, "content", "消息" + i);
        }
        AppTestSupport.login("g8member");
        JoinedTeamListActivity list = open(openHub().get(), R.id.iv_team_joined, JoinedTeamListActivity.class).get();
        waitFor("the joined team", () -> rowTexts(list.rvMyTeam).size() == 1);
        click(holder(list.rvMyTeam, 0).itemView);
        JoinedTeamChatActivity chat = next(list, JoinedTeamChatActivity.class).get();
        assertEquals("G8 chat", chat.txtTopbar.getText().toString());
        assertEquals("g8lead", chat.tvChatLeader.getText().toString());

        // The newest page holds messages 2 to 21, oldest on top; the '|' after the number keeps
        // 消息2 from also matching 消息21.
        waitFor("the newest page", () -> rowTexts(chat.rvMyTeam).size() == 20);
        assertTrue(rowTexts(chat.rvMyTeam).get(0).contains("消息2|"));
        assertTrue(rowTexts(chat.rvMyTeam).get(19).contains("消息21|"));
        SmartRefreshLayout refresh = chat.findViewById(R.id.srl_my_team);
        // Loading more fetches the older page, which holds only message 1, and puts it at the top.
        assertTrue(refresh.autoLoadMore());
        waitFor("the older message", () -> rowTexts(chat.rvMyTeam).size() == 21);
        assertTrue(rowTexts(chat.rvMyTeam).get(0).contains("消息1|"));
        // A further load is still started, with nothing older left to add.
        assertTrue(refresh.autoLoadMore());

        // An empty input is refused with a toast and nothing is sent.
        click(chat.findViewById(R.id.btn_chat_send));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        chat.etChatMsg.setText("今天去北坡");
        click(chat.findViewById(R.id.btn_chat_send));
        // The sent message is appended as the last row and the input is cleared.
        waitFor("the sent message", () -> rowTexts(chat.rvMyTeam).get(rowTexts(chat.rvMyTeam).size() - 1).contains("今天去北坡"));
        assertEquals("", chat.etChatMsg.getText().toString());
        View mine = holder(chat.rvMyTeam, rowTexts(chat.rvMyTeam).size() - 1).itemView;
        // The user's own message shows in the right-hand message view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_chat_right_msg).getVisibility());
        // Page 1 of the server's chat list starts with the newest message, so its first entry must
        // be the one just sent, by g8member.
        JsonObject newest = request("/group/group_chart_list", "group_id", team, "page", "1", "page_size", "20")
                .getAsJsonObject("data").getAsJsonArray("charts").get(0).getAsJsonObject();
        assertEquals("今天去北坡", newest.get("content").getAsString());
        assertEquals("g8member", newest.get("speaker").getAsString());
    }

    @Test
    public void g8_aMessageTheServerRefusesIsNotShownAsSent() {
        AppTestSupport.login("g8late");
        // A team with id 0, which the server does not have, passed straight to the chat screen.
        ResearchTeam gone = new ResearchTeam();
        gone.setId("0");
        gone.setName("G8 gone");
        JoinedTeamChatActivity chat = Robolectric.buildActivity(JoinedTeamChatActivity.class,
                new Intent(MyApplication.getContext(), JoinedTeamChatActivity.class).putExtra("team", gone)).setup().get();
        chat.etChatMsg.setText("还在吗");
        click(chat.findViewById(R.id.btn_chat_send));
        waitFor("the refusal", () -> "小组不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On the refusal the typed text stays in the input and no row is added.
        assertEquals("还在吗", chat.etChatMsg.getText().toString());
        assertTrue(rowTexts(chat.rvMyTeam).isEmpty());
    }

    @Test
    public void g6_invitationShareOnTheClipboardAddsTheMemberOnTheMapScreen() {
        String team = createTeam("g6lead", "G6 team", true);
        AppTestSupport.login("g6lead");
        MyTeamDetailActivity detail = openMyTeam("G6 team");
        waitFor("the team's detail", () -> detail.teamDetail != null);
        // The invite button puts a share text on the clipboard and shows the share dialog, found
        // by its fragment tag.
        click(detail.findViewById(R.id.iv_team_members_add));
        waitFor("the share on the clipboard", () -> clipboard().hasPrimaryClip());
        String clip = clipboard().getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(clip.startsWith("type:9?shareId:"));
        assertNotNull(detail.getFragmentManager().findFragmentByTag("share_poi_dialog"));

        // The invited user's phone: its own store holds no share id, and its user logs in there.
        MMKV.defaultMMKV().encode("shareId", "");
        // Logs in the guest and relaunches the app; the share still on the clipboard must bring up
        // the join prompt.
        AppTestSupport.login("g6guest");
        AppTestSupport.launchApp();
        // Requires the latest AlertDialog to be showing and to carry the join message, so an older
        // or dismissed dialog does not count.
        waitFor("the join prompt", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest.isShowing() && "是否要加入此调查小组？".equals(String.valueOf(shadowOf(latest).getMessage()));
        });
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming adds the guest to the team on the server, and the joined toast follows.
        waitFor("the new member", () -> memberLogins(team).contains("g6guest"));
        waitFor("the joined toast", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void g6_detailButtonsDoNothingWhileTheTeamIsNotLoaded() {
        AppTestSupport.login("g6early");
        // Id 0 names no team, so the detail's load fails with the refusal toast.
        Intent gone = new Intent(MyApplication.getContext(), MyTeamDetailActivity.class).putExtra("id", "0");
        MyTeamDetailActivity detail = Robolectric.buildActivity(MyTeamDetailActivity.class, gone).setup().get();
        waitFor("the failed load", () -> "小组不存在".equals(ShadowToast.getTextOfLatestToast()));
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the permission requests of the screen
        }
        // None of the three buttons may start a screen or fill the clipboard while the team is not
        // loaded.
        for (int id : new int[]{R.id.iv_team_more, R.id.iv_team_members_add, R.id.iv_team_members}) {
            click(detail.findViewById(id));
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(clipboard().hasPrimaryClip());
    }

    // ---- steps ----

    /** The map screen's team button. */
    private static ActivityController<ResearchTeamActivity> openHub() {
        // Each call launches the app again, so the hub always opens from a fresh map screen.
        Activity home = AppTestSupport.launchApp();
        click(home.findViewById(R.id.btn_vege_team));
        return nextController(home, ResearchTeamActivity.class);
    }

    /** Hub, my teams, the team's row. */
    private static MyTeamDetailActivity openMyTeam(String name) {
        MyTeamListActivity mine = open(openHub().get(), R.id.iv_team_me, MyTeamListActivity.class).get();
        waitFor("my team " + name, () -> joined(rowTexts(mine.rvMyTeam)).contains(name));
        click(holder(mine.rvMyTeam, indexOf(mine.rvMyTeam, name)).itemView);
        return next(mine, MyTeamDetailActivity.class).get();
    }

    /**
     * Clicks the view and builds the screen that the click started, checking its class.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen) {
        click(from.findViewById(viewId));
        return nextController(from, screen);
    }

    /**
     * Builds a screen that an earlier click, such as a row tap, already started.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        return nextController(from, screen);
    }

    /**
     * Takes the oldest started Intent not yet consumed, so callers drain unrelated starts such as
     * permission requests first.
     */
    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, postCreate, resume and visible before it
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so a view wired to nothing
        // fails here.
        assertTrue(view.performClick());
        // Runs what the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * month is zero-based, as DatePickerDialog.updateDate takes it.
     */
    private static void pickDate(Activity form, int field, int year, int month, int day) {
        click(form.findViewById(field));
        // The field's click is expected to leave a DatePickerDialog as the latest dialog; any
        // other dialog fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Runs the main looper until the condition holds. The screens reload after delays of up to a
     * second, so the looper's clock moves 100 ms a round; a round also gives the server time.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Wall time bounds the wait at 30 s, apart from the looper's simulated clock.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked before the timeout, so a condition met in the last round
            // still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short real sleep lets the server's and network threads run between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <F extends Fragment> F fragment(androidx.fragment.app.FragmentActivity screen, Class<F> type) {
        // Idles 50 ms first so pending fragment transactions commit before the fragments are
        // listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls the list up, as a user does at its end, until a row shows the text. */
    private static void pullUpUntil(SmartRefreshLayout refresh, RecyclerView list, String text) {
        waitFor(text + " on a later page", () -> {
            // Starts a load each round; the loop ends once any row contains the text or waitFor
            // times out.
            refresh.autoLoadMore();
            return joined(rowTexts(list)).contains(text);
        });
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // ---- lists ----

    private static RecyclerView.Adapter<?> adapterOf(RecyclerView list) {
        // For a SwipeRecyclerView the adapter the screen set is taken from getOriginAdapter, so
        // positions and view types match the screen's data.
        return list instanceof SwipeRecyclerView ? ((SwipeRecyclerView) list).getOriginAdapter() : list.getAdapter();
    }

    /** The shown texts of every row, each row bound on its own holder (rows need not be on screen). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rowTexts(RecyclerView list) {
        // Each position gets a new holder of its own view type and is bound directly, without
        // layout; the holders are never attached to the list.
        RecyclerView.Adapter adapter = adapterOf(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder text = new StringBuilder();
            collectTexts(holder.itemView, text);
            rows.add(text.toString());
        }
        return rows;
    }

    private static void collectTexts(View view, StringBuilder into) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden labels
        // never reach the text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each TextView, including buttons and inputs, adds its text and a '|', so a row with
            // the single label g7lead reads "g7lead|".
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** One row holder bound to a position, then reused for another, as scrolling reuses rows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(RecyclerView list, int first, int then) {
        RecyclerView.Adapter adapter = adapterOf(list);
        // The holder is created for the first position's view type and reused for the second.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    private static String joined(List<String> rows) {
        // Joins rows with newlines so one contains call checks every row.
        return String.join("\n", rows);
    }

    /**
     * Returns the first row whose text contains the given text; when none does, it fails with all
     * row texts.
     */
    private static int indexOf(RecyclerView list, String text) {
        List<String> rows = rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    /** The laid-out row at a position. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Idles 50 ms first so pending adapter updates reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Without an attached holder, the list is measured and laid out at exactly 1080 by
            // 1920 so its rows get holders; a position still off that area fails below.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder;
    }

    /** The action button (end, apply, cancel) of a team row. */
    private static View action(RecyclerView list, String team) {
        // The button's id is shared by the end, apply and cancel actions of the different lists.
        return holder(list, indexOf(list, team)).itemView.findViewById(R.id.btn_team_stop);
    }

    /** A swipe menu button of a row, as the swiped-open menu shows it. */
    private static View menuItem(RecyclerView list, int position, String label) {
        // The label's TextView sits inside the clickable menu item, so its parent is returned.
        return (View) withText(holder(list, position).itemView, label).getParent();
    }

    private static View withText(View root, String text) {
        // Matches the whole text exactly, unlike the contains checks on rows; the search is
        // depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View root, Class<? extends View> type) {
        // Depth-first search that also tests the root, returning the first view of the type.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the server, as other users and phones left it ----

    private static JsonObject request(String path, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        // pairs alternate name and value, and both go into the form as given.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        // Every call is a form POST, reads included, sent to the shared server.
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        // Uses a new OkHttpClient per call; try-with-resources closes the response after its body
        // is parsed as a JSON object.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String createTeam(String leader, String name, boolean pub) {
        // Sends the fixed dates 2024-05-01 to 2024-06-30 and the area 114.35,30.52 that several
        // tests assert; b_pub goes as the text True or False.
        JsonObject reply = request("/group/create_group", "user_id", leader, "name", name, "discripe", "",
                "area_id", "114.35,30.52", "tempate_id", "1", "b_pub", pub ? "True" : "False", "data_type", "样方",
                "start_time", "2024-05-01", "end_time", "2024-06-30", "matedata", "", "img_uuid", "");
        // Fails with the whole reply as the message unless its status is 1.
        assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
        return reply.getAsJsonObject("data").get("id").getAsString();
    }

    /** Makes a test's public teams private again, so later tests' public lists start as before. */
    private static void hide(String leader, List<String> teams) {
        for (String team : teams) {
            // Given the team's uuid, create_group is called here with the name hidden and b_pub
            // False for each listed team.
            request("/group/create_group", "user_id", leader, "uuid", team, "name", "hidden", "b_pub", "False");
        }
    }

    private static JsonObject findTeam(JsonObject reply, String name) {
        // Exact name match over data.groups; when no team matches, it fails with the whole reply.
        for (JsonElement team : reply.getAsJsonObject("data").getAsJsonArray("groups")) {
            if (name.equals(team.getAsJsonObject().get("name").getAsString())) {
                return team.getAsJsonObject();
            }
        }
        throw new AssertionError("no team " + name + " in " + reply);
    }

    private static List<String> memberLogins(String team) {
        // Keeps group_detail's order, since tests compare whole lists with the leader first.
        JsonArray users = request("/group/group_detail", "group_id", team).getAsJsonObject("data").getAsJsonArray("users");
        List<String> logins = new ArrayList<>();
        for (JsonElement user : users) {
            logins.add(user.getAsJsonObject().get("user_login_id").getAsString());
        }
        return logins;
    }
}
