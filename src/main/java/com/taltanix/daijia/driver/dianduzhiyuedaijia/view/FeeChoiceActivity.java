package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.FeeChoiceAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 计价规则: the driver's own pricing rules, below the default one. From the daijia make-up page
 * (extras fromMakeUp, daijiaAreaId: the rule in use, null for the default) one is chosen and
 * returned as ruleAreaId (-1 for the default) and ruleName. A rule's time bands open
 * FeeSetActivity for editing, "add" opens it for a new rule; the list reloads on return.
 */
public class FeeChoiceActivity extends BaseActivity {

    @BindView(R.id.calc_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.calc_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.empty_con)
    LinearLayout emptyCon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sure_select)
    Button sureSelect;
    @BindView(R.id.add)
    TextView addText;

    private FeeChoiceAdapter adapter;
    private List<CalcRuleBean> rules = new ArrayList<>();
    private boolean fromMakeUp;
    private Long daijiaAreaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_choice);
        ButterKnife.bind(this);
        setStateBar();
        fromMakeUp = getIntent().getBooleanExtra("fromMakeUp", false);
        // Kept boxed so a missing extra stays null, which selects the default rule.
        daijiaAreaId = (Long) getIntent().getSerializableExtra("daijiaAreaId");
        // Only a page that asked for a rule gets one back.
        sureSelect.setVisibility(fromMakeUp ? View.VISIBLE : View.GONE);
        adapter = new FeeChoiceAdapter(this, fromMakeUp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(() -> queryRules());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from FeeSetActivity; this is also the first load after
        // onCreate.
        queryRules();
    }

    private void queryRules() {
        swipeRefreshLayout.setRefreshing(true);
        RetrofitUtils.createApi(ApiService.class).queryMyArea(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Any non-200 reply is shown as a network failure (code -100); the nulls are
                // harmless because onFailure reads neither argument.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // Code 0 is success; any other code is shown as its message and the current list
                // stays.
                if (body.code == 0) {
                    List<CalcRuleBean> list = new Gson().fromJson(body.data, new TypeToken<List<CalcRuleBean>>() {
                    }.getType());
                    showRules(list);
                } else {
                    ToastUtil.showMessage(FeeChoiceActivity.this, RetrofitUtils.codeString(FeeChoiceActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(FeeChoiceActivity.this, RetrofitUtils.codeString(FeeChoiceActivity.this, -100));
            }
        });
    }

    /**
     * The default rule (id -1, no time bands, so it does not open for editing) heads the list; the
     * rule in use is selected, the default when it is no longer there.
     */
    private void showRules(List<CalcRuleBean> list) {
        // Built anew on every load, so selection flags from the previous load never carry over.
        rules = new ArrayList<>();
        CalcRuleBean defaultRule = new CalcRuleBean();
        defaultRule.id = -1L;
        defaultRule.name = getString(R.string.rule_name_default);
        rules.add(defaultRule);
        if (list != null) {
            rules.addAll(list);
        }
        CalcRuleBean selected = defaultRule;
        // No break: if ids repeat, the last match wins. A daijiaAreaId of -1 also matches the
        // default rule.
        for (CalcRuleBean rule : rules) {
            if (daijiaAreaId != null && daijiaAreaId.equals(rule.id)) {
                selected = rule;
            }
        }
        selected.isSelected = true;
        // The empty hint follows only the server's rules; the default row is listed regardless.
        emptyCon.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setData(rules);
    }

    @OnClick(R.id.sure_select)
    void sure() {
        // Returns the first selected rule; if none is selected the screen stays open.
        for (CalcRuleBean rule : rules) {
            if (rule.isSelected) {
                Intent intent = new Intent();
                // The default rule returns -1.
                intent.putExtra("ruleAreaId", rule.id.longValue());
                intent.putExtra("ruleName", rule.name);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }
    }

    @OnClick(R.id.add)
    void add() {
        startActivity(new Intent(this, FeeSetActivity.class));
    }
}
