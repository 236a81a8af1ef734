/*
 * Android screen that shows one shop item's details and lets the user pick a designer style,
 * change the buy count, collect the item, share it, and go on to bundle selection or checkout.
 * onCreate wires the views, hides the scroll content and calls LoadData. LoadData fetches the
 * detail, design prices, related bundles and evaluations on a worker thread into holder objects
 * made in onCreate, then posts a message to the handler. On the UI thread the handler shows the
 * content and runs the render methods in a fixed order. The detail and bundle lists travel to the
 * next screens as JSON strings, and the collocation screen sends edited copies back to replace
 * them.
 */
package com.quasavan.shop.ss_views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_DesignPrice;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Detail;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_Evl;
import com.quasavan.shop.ss_bean.Ss_ItemsDetail_RelItems;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.ShareData;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.utils.RoundImageView;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.ss_AutoWrapView;
import com.quasavan.shop.widget.ss_AddAndSubView;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded item state (mDetailData, mRelItems, design_type, the buy count) that the render
 * methods, the price calculation and the outgoing intents all read, so changes made on one path
 * show up in the others.
 */
public class ss_project_detail extends BaseActivity implements View.OnClickListener {
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    ss_AutoWrapView mClassListView = null;
    List<TextView> mHairs = null;
    LinearLayout mConllocationLayout = null;
    LinearLayout mEvaluationconsLayout = null;
    ImageView detail_detail_img = null;
    TextView detail_item_title = null;
    TextView detail_item_price = null;
    TextView detail_market_price = null;
    /**
     * Replaced in onCreate by the "item_id" extra before LoadData runs; the service call and the
     * collect request both send this value.
     */
    String itemid = "1";
    /**
     * "0" stands for a signed-out user; set in onCreate from the stored login and refreshed when
     * the collect button is used.
     */
    String uid="0";
    /**
     * Tag of the selected design-price chip; empty until setDesignPrice finds a chip whose type
     * matches the item's own type, or the user taps a chip.
     */
    String design_type="";
    Ss_ItemsDetail_Detail mDetailData = null;
    List<Ss_ItemsDetail_DesignPrice> mDesignPrices = null;
    List<Ss_ItemsDetail_Evl> mEvls = null;
    List<Ss_ItemsDetail_RelItems> mRelItems = null;
    ScrollView scrollViewdetail = null;
    LinearLayout mLinearLayout = null;
    ImageView mShareImg = null;
    ImageView headimg = null;
    TextView mEvaluationbtn = null;
    TextView mDetailBtn = null;
    WebView mDetailWebView = null;
    TextView mShowDetail = null;
    TextView mCollocationTotal = null;
    TextView mCollocationDisAmount = null;
    TextView mPayBuy = null;
    ImageView mIsConllect = null;
    RelativeLayout mCollectlayout = null;
    TextView mCollecttxt = null;
    ss_AddAndSubView mBuyCount = null;
    /**
     * Side length in pixels (120 dp) of each evaluation photo cell built by GridAdapter.
     */
    int mColumnWidth=0;
  /**
   * Pending-evaluation order count as a string, taken from the load result's data1 on the worker
   * thread and parsed with Integer.valueOf when the buy button is tapped.
   */
  String mEvlOrder="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_project_detail, 0);
        scrollViewdetail = (ScrollView) findViewById(R.id.scrollViewdetail);
        // Both the scroll content and linearLayout1 stay hidden until the handler receives a
        // successful load (what 1).
        scrollViewdetail.setVisibility(View.GONE);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        mColumnWidth= Util.dip2px(this,120);
        mLinearLayout.setVisibility(View.GONE);
        //初始化图片加载的
        initLoadImage();
        // The uid chosen here is the one sent by LoadData; a user who signs in later gets a fresh
        // uid only when collecting.
        if(SS_StoredData.getThis().isLogin()) {
            Ss_UserBean user = SS_StoredData.getThis().getLoginInfo();
            uid= user.getUid().toString();
        }else{
            uid="0";
        }
        // These four holders are passed to the service in LoadData and then read by the render
        // methods, so they must exist before LoadData starts.
        mDesignPrices = new ArrayList<Ss_ItemsDetail_DesignPrice>();
        mEvls = new ArrayList<Ss_ItemsDetail_Evl>();
        mRelItems = new ArrayList<Ss_ItemsDetail_RelItems>();
        mDetailData = new Ss_ItemsDetail_Detail();

        detail_detail_img = (ImageView) findViewById(R.id.detail_detail_img);
        detail_item_title = (TextView) findViewById(R.id.detail_item_title);
        detail_item_price = (TextView) findViewById(R.id.detail_item_price);
        detail_market_price = (TextView) findViewById(R.id.detail_market_price);
        mIsConllect=(ImageView)findViewById(R.id.ss_project_iscollect);
        mCollectlayout=(RelativeLayout)findViewById(R.id.ss_project_collectlayout);
        mCollecttxt=(TextView)findViewById(R.id.ss_project_collecttxt);
        mCollocationTotal=(TextView)findViewById(R.id.ss_project_collocation_total);
        mCollocationDisAmount=(TextView)findViewById(R.id.ss_project_collocation_dis_amount);
        mDetailBtn=(TextView)findViewById(R.id.ss_project_detailbtn);
        mDetailWebView=(WebView)findViewById(R.id.ss_project_webview);
        mPayBuy=(TextView)findViewById(R.id.ss_p_d_paybuy);
        mPayBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pending-evaluation toast is only a notice; the purchase flow below still
                // continues.
                if (Integer.valueOf(mEvlOrder) > 0) {
                    UIHelper.showToast("有" + mEvlOrder + "条需要待评价的订单!");
                }

                // A signed-out user goes to sign-in with request code 11; onActivityResult acts
                // only on request code 1, so nothing follows when that screen returns.
                if(!SS_StoredData.getThis().isLogin()){
                    startActivityForResult(new Intent(ss_project_detail.this,ss_Signin.class),11) ;
                }else{


                    // The current count is copied into the detail first so the serialized JSON
                    // carries it to the order screen.
                    mDetailData.setBuyCount(mBuyCount.getValue());
                    Intent intent = new Intent();
                    intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_submitorders");
                    Bundle b = new Bundle();
                    String detaildata= JSON.toJSONString(mDetailData);//将JAVA对象转换成JSON对象

                    b.putString("detaildata",detaildata);
                    // The bundle list is sent as a JSON array string, and the receiving screen
                    // reads it under the "relitems" key.
                    b.putString("relitems", ((JSONArray)JSON.toJSON(mRelItems)).toJSONString());

                    // Forwards the design_type picked on this screen, as the collocation screen
                    // does.
                    String desinger_type= design_type;
                    b.putString("desinger_type",desinger_type);

                    intent.putExtras(b);
                    startActivity(intent);


                }

            }
        });
        mShowDetail=(TextView)findViewById(R.id.ss_project_showdetail);
        mShowDetail.setOnClickListener(this);
        mBuyCount=(ss_AddAndSubView)findViewById(R.id.ss_project_detail_buycount);
        // The count starts at 1 and cannot go below 1, so the totals in setCollocationTotal are
        // never multiplied by zero.
        mBuyCount.setValue(1);
        mBuyCount.setMinValue(1);
        // Every plus/minus tap recomputes the bundle total and discount with the new count.
        mBuyCount.setonClick(new com.quasavan.shop.widget.ss_AddAndSubView.ICoallBack() {
            @Override
            public void onClickButton(String s) {
                setCollocationTotal();
            }
        });

        mHairs = new ArrayList<TextView>();
        getIntent().getStringExtra("item_desc");
        itemid = getIntent().getStringExtra("item_id");

        setRichTitle(R.layout.ss_topbartitle, "项目详情", "DETAILS");
        Share();
        mConllocationLayout = (LinearLayout) findViewById(R.id.ss_project_conllocation);
        mEvaluationconsLayout = (LinearLayout) findViewById(R.id.ss_project_evaluationcons);
        mClassListView = (ss_AutoWrapView) findViewById(R.id.ss_autoWrapView);
        mEvaluationbtn = (TextView) findViewById(R.id.ss_project_detail_evaluationbtn);
        mEvaluationbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_evaluation");
                Bundle b = new Bundle();
                b.putString("type", "1");
                b.putString("busi_id", mDetailData.getItem_id());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // Called last, after every view and holder above is set, because the handler's render path
        // uses all of them.
        LoadData();
    }

    /**
     * Gets the shared loader, initializes it with the default configuration, and builds display
     * options that show default_img while loading or for an empty URI and cache images in memory
     * and on disk; every displayImage call in this screen uses these options.
     */
    private void initLoadImage(){
        imageLoader = ImageLoader.getThis(993399);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }


    /**
     * Changes margins only when the view's layout params support them; any other params type is
     * left as it is.
     */
    public  void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    //分享
    private void Share() {
        mShareImg = (ImageView) findViewById(R.id.ss_project_detail_shareImg);
        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The item title is passed as both the title and the text, together with the
                // detail image URL and a fixed link.
                ShareData.getThis().ShareContent(ss_project_detail.this,
                        mDetailData.getItem_title(),
                        mDetailData.getItem_title(),
                        mDetailData.getDetail_img(),"https://www.beautyshop.example") ;

                System.out.println();
            }
        });
    }


    public void Test(Ss_ItemsDetail_Detail dd) {
        Ss_ItemsDetail_Detail ddd=new Ss_ItemsDetail_Detail();
        ddd.setItem_desc("dfads");
    }

    /*
    * 处理设计师的风格
    * */
    private void setDesignPrice() {

        for (Ss_ItemsDetail_DesignPrice item : mDesignPrices) {
            TextView tv = new TextView(this);
            tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_hair));
            tv.setText(item.getDesign_name());
            tv.setTextColor(Color.parseColor("#000000"));
            // 17 is the value of Gravity.CENTER, so the chip text is centered both ways.
            tv.setGravity(17);
            if (item.getDesign_type().equals(mDetailData.getDesign_type())){
                tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_presshair));
                tv.setTextColor(Color.parseColor("#867462"));
                design_type=item.getDesign_type();
            }
            // The tag holds the design type, which the click handler copies into design_type.
            tv.setTag(item.getDesign_type());
            mClassListView.addView(tv);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chips are matched by their visible text, not by tag: if two chips share a
                    // name, both get highlighted and design_type ends up with the later one's tag.
                    for (TextView tv : mHairs) {
                        TextView temp = (TextView) view;
                        if (tv.getText().equals(temp.getText())) {
                            tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_presshair));
                            tv.setTextColor(Color.parseColor("#867462"));
                            design_type=tv.getTag().toString();
                        } else {
                            tv.setTextColor(Color.parseColor("#000000"));
                            tv.setBackground(getResources().getDrawable(R.drawable.ss_project_detail_hair));

                        }
                    }

                }
            });
            mHairs.add(tv);
        }
    }

    /*
    * 加载项目数据
    * */
    private void setDetailData() {
        if (mDetailData != null) {

            detail_detail_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                imageLoader.displayImage(mDetailData.getDetail_img(), (ImageView) detail_detail_img, options);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            //保持图片的比例
            ViewTreeObserver vto = detail_detail_img.getViewTreeObserver();
            // The listener runs on every global layout pass and sets the height to the width
            // divided by 1.25 (a 5:4 box): a width of 1000 px gives a height of 800 px.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams para = detail_detail_img.getLayoutParams();
                    para.height = (int) (detail_detail_img.getWidth() / 1.25F);
                    detail_detail_img.setLayoutParams(para);
                }

            });


            detail_item_title.setText(mDetailData.getItem_title());
            detail_item_price.setText("¥ " + mDetailData.getItem_price());
            detail_market_price.setText("¥ " + mDetailData.getMarket_price());
            // Strikes through the market price so it reads as the old price beside the sale price.
            detail_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            detail_market_price.getPaint().setAntiAlias(true);
            //处理webview
            WebSettings settings = mDetailWebView.getSettings();
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            mDetailWebView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            mDetailWebView.setWebChromeClient(new WebChromeClient());


            // Adds a full-width style to each "<img " tag so description images fit the web view;
            // the HTML is loaded with a null base URL.
            String datahtml = mDetailData.getItem_desc().replace("<img ","<img style=\"width:100%\"");
            mDetailWebView.loadDataWithBaseURL(null, datahtml, "text/html", "utf-8", null);

            // Any value other than "0" counts as collected. The image tag keeps "0" or "1" so the
            // click handler can flip the state without checking the server.
            if (mDetailData.getIsCollect().equals("0")) {
                mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collection));
                mIsConllect.setTag("0");
                mCollecttxt.setText("收藏");
                mCollecttxt.setTextColor(Color.parseColor("#000000"));
            } else {
                mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collectioned));
                mIsConllect.setTag("1");
                mCollecttxt.setText("已收藏");
                mCollecttxt.setTextColor(Color.parseColor("#CC2944"));
            }
            mCollectlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SS_StoredData.getThis().isLogin()) {
                        // Sign-in here uses request code 1, the same code as the collocation
                        // screen, and onActivityResult then needs result code 1 and non-null data.
                        startActivityForResult(new Intent(ss_project_detail.this, ss_Signin.class), 1);
                    }else{
                        // signed in since this screen was opened: collect as that user
                        uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
                        // The icon and text flip right away, before setCollect gets the server's
                        // answer.
                        if (mIsConllect.getTag().equals("1")){
                            mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collection));
                            mIsConllect.setTag("0");
                            mCollecttxt.setText("收藏");
                            mCollecttxt.setTextColor(Color.parseColor("#000000"));

                        }else{
                            mIsConllect.setImageDrawable(getResources().getDrawable(R.drawable.ss_project_detail_collectioned));
                            mCollecttxt.setText("已收藏");
                            mCollecttxt.setTextColor(Color.parseColor("#CC2944"));
                            mIsConllect.setTag("1");
                        }
                        setCollect();
                    }
                }
            });
        }
    }

    //收藏项目
    private void setCollect(){
        // Sends the collect request on a worker thread and passes the server message to the
        // handler. Success posts what 6, which shows the message as a toast; failure posts what 5.
        new Thread() {
            @Override
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().setCollect(uid,itemid,"1");
                UIHelper.dismissProDialog();
                Message msg = new Message();
                msg.obj=rst.msg;
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 6;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /*
    * 加载配搭的项目
    * */
    private void setRelItems() {
        mConllocationLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int ww = dip2px(this, 80);
        View vvvv = layoutInflater.inflate(R.layout.ss_project_detailitem, null);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ww,ww);
        vvvv.setLayoutParams( p);
        TextView price = (TextView) vvvv.findViewById(R.id.ss_col_item_price);
        price.setText("¥ " + mDetailData.getItem_price());
        ImageView dimg = (ImageView) vvvv.findViewById(R.id.ss_col_detail_img);
        try {
            imageLoader.displayImage(mDetailData.getDetail_img(), (ImageView) dimg, options);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        mConllocationLayout.addView(vvvv);



        if (mRelItems != null){
           // The show-detail button shows the number of bundles, counting every bundle, not only
           // the default ones.
           mShowDetail.setText(String.valueOf(mRelItems.size()));
        }


        for (Ss_ItemsDetail_RelItems relitem : mRelItems) {

            if (relitem.getIsdefault().equals("1"))
            {


                for (Ss_ItemsDetail_Detail item : relitem.getItems()) {

                    View iview = layoutInflater.inflate(R.layout.ss_project_detailitem, null);
                    TextView price1 = (TextView) iview.findViewById(R.id.ss_col_item_price);
                    price1.setText("¥ " + item.getItem_price());
                    ImageView dimg1 = (ImageView) iview.findViewById(R.id.ss_col_detail_img);
                    try {
                        imageLoader.displayImage(item.getDetail_img(), (ImageView) dimg1, options);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }

                    ViewGroup.LayoutParams pp = new ViewGroup.LayoutParams( ww,ww);
                    iview.setLayoutParams( pp);
                    View line = layoutInflater.inflate(R.layout.ss_project_detail_dividline, null);
                    ViewGroup.LayoutParams pline = new ViewGroup.LayoutParams( ww/2,ww);
                    line.setLayoutParams( pline);
                    mConllocationLayout.addView(line);

                    mConllocationLayout.addView(iview);
                }

            }


        }
    }

    /*
    * 加载评价信息
    * */
    private void setEvl(Object obj) {
        if (obj != null)
            mEvaluationbtn.setText("查看全部评价(" + obj.toString() + ")");
        else
            mEvaluationbtn.setText("查看全部评价(0)");
        int count = 0;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        dip2px(this, 160);
        for (Ss_ItemsDetail_Evl item : mEvls) {
            View vvvv = layoutInflater.inflate(R.layout.ss_project_detailevalnitem, null);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vvvv.setLayoutParams(p);
            LinearLayout line = new LinearLayout(this);
            line.setBackgroundColor(Color.parseColor("#EDEFEF"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            line.setLayoutParams(lp);





            RoundImageView avatarimg = (RoundImageView) vvvv.findViewById(R.id.ss_detail_avatarimg);
            try {
                imageLoader.displayImage(item.getAvatar(), avatarimg, options);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            TextView username = (TextView) vvvv.findViewById(R.id.ss_detail_username);
            username.setText(item.getUsername());
            TextView info = (TextView) vvvv.findViewById(R.id.ss_detail_info);
            info.setText(item.getInfo());
            RatingBar evl_score=(RatingBar)vvvv.findViewById(R.id.ss_detail_evl_score);
            try{
                // A score that is not a number falls back to a rating of 0 instead of failing the
                // whole list.
                evl_score.setRating(Float.parseFloat(item.getEvl_score()));
            }catch(Exception ex){
                evl_score.setRating(0);
            }
            //处理评价图片
            ss_GridView evalnitemsimg = (ss_GridView) vvvv.findViewById(R.id.ss_project_evalnitems_img);

            ArrayList<String> imgs = new ArrayList<String>();
            // The grid's tag is the same list that is filled below, so anything reading the tag
            // sees every collected photo URL.
            evalnitemsimg.setTag(imgs);
            // img1 to img5 are called with isEmpty directly and must not be null; img6 to img9 are
            // also checked for null.
            if (!item.getImg1().isEmpty())
                imgs.add(item.getImg1());
            if (!item.getImg2().isEmpty())
                imgs.add(item.getImg2());
            if (!item.getImg3().isEmpty())
                imgs.add(item.getImg3());
            if (!item.getImg4().isEmpty())
                imgs.add(item.getImg4());
            if (!item.getImg5().isEmpty())
                imgs.add(item.getImg5());
            if (item.getImg6() != null && !item.getImg6().isEmpty())
                imgs.add(item.getImg6());
            if (item.getImg7() != null && !item.getImg7().isEmpty())
                imgs.add(item.getImg7());
            if (item.getImg8() != null && !item.getImg8().isEmpty())
                imgs.add(item.getImg8());
            if (item.getImg9() != null && !item.getImg9().isEmpty())
                imgs.add(item.getImg9());

            GridAdapter ga=new GridAdapter(imgs);
            evalnitemsimg.setAdapter(ga);

            count++;
            mEvaluationconsLayout.addView(vvvv);
            // A separator goes only between rows: with 3 evaluations, separators follow the first
            // and second rows, so there are 2 in all.
            if (count < mEvls.size())
                mEvaluationconsLayout.addView(line);

        }
    }

    /**
     * Sets the bundle total and the discount label. If any bundle exists, only the first default
     * bundle counts: total = rel_price × count, and discount = (sum of its item prices × count) −
     * total. Example with count 2, rel_price 150 and items at 60 and 120: total 300, items 360,
     * discount 60. With no bundles the total is item_price × count and the discount is (market −
     * item) × count: market 100, item 80, count 2 gives 160 and 40. Non-numeric prices make
     * Double.valueOf throw.
     */
    private void setCollocationTotal() {
        double marketprice=  Double.valueOf(mDetailData.getMarket_price());//市场价格
        double itemprice=Double.valueOf(mDetailData.getItem_price());//销售价格
        mDetailData.setBuyCount(mBuyCount.getValue());
        double tempamount=mBuyCount.getValue()*marketprice-mBuyCount.getValue()*itemprice;//当前项目的优惠
        // If bundles exist but none is flagged default, both rels and amounts stay 0, so both
        // labels show ￥0.00.
        if(mRelItems.size()!=0){
            double rels=0;
            double amounts=0;
            for (Ss_ItemsDetail_RelItems item: mRelItems){
                if(!item.getIsdefault().equals("1"))
                    continue;
                rels=Double.valueOf(item.getRel_price())* mBuyCount.getValue();
                for (Ss_ItemsDetail_Detail subitem:item.getItems()){
                    amounts+=Double.valueOf(subitem.getItem_price())*mBuyCount.getValue();
                }
                break;
            }
            double zjg=rels;
            double yh=amounts-zjg;
            mCollocationTotal.setText("￥"+String.format("%.2f",zjg));
            mCollocationDisAmount.setText("￥"+String.format("%.2f",yh));

        }else{
            double rel_price=0;
            double amounts=0;
            rel_price=Double.valueOf(mDetailData.getItem_price());
            double zjg=rel_price*mBuyCount.getValue();
            double yh=tempamount+amounts;
            mCollocationTotal.setText("￥"+String.format("%.2f",zjg));
            mCollocationDisAmount.setText("￥"+String.format("%.2f",yh));
        }

    }
    /*
* 加载评价元素的图片
* */

    private void loadevalItemimg( LinearLayout evalnitemsimg,String url) {

        try {

            int ww = dip2px(this, 80);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww,ww);
            lp.setMargins( 20,20,20,20);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(lp);

            try {
                imageLoader.displayImage(url, iv, options);
            } catch (Exception ee) {

            }
            iv.setTag(evalnitemsimg.getTag());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    ArrayList<String> imgs=(ArrayList<String>)view.getTag();
                    Intent intent=new Intent(ss_project_detail.this,ss_picturesshow.class);
                    intent.putStringArrayListExtra("images", imgs);
                    startActivity(intent);
                }
            });
            evalnitemsimg.addView(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the progress dialog and calls the service on a worker thread with the four holders,
     * the item id and the uid. rst.data becomes the evaluation count passed to setEvl, rst.data1
     * becomes mEvlOrder, and the result picks what 1 (render) or what 0 (failure toast).
     */
    void LoadData(){
        UIHelper.showProDialog(this, "");
        new Thread() {
            @Override
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().getProjectDetail(mDetailData, mDesignPrices,mRelItems,mEvls, itemid,uid);
                UIHelper.dismissProDialog();
                Message msg = new Message();
                msg.obj=rst.data;
                mEvlOrder=rst.data1.toString();
                if (ShowService.checkAvailable(rst)) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }


    /**
     * Converts dp to pixels, rounding to nearest: 80 dp at density 2.0 gives 160.5, cast to 160;
     * at density 1.5 it gives 120.5, cast to 120.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Runs on the thread that created the activity, so all view updates from the worker threads go
     * through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:

                    // The render order matters: detail first, then chips, bundles and evaluations,
                    // and the totals last, since those read the prices and bundles already set.
                    scrollViewdetail.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    setDetailData();
                    setDesignPrice();
                    setRelItems();
                    // msg.obj is the load result's data field, shown as the total evaluation
                    // count.
                    setEvl(msg.obj);
                    setCollocationTotal();
                    break;
                case 0:
                    UIHelper.showToast("加载数据失败!");
                    break;
                case 6:
                    UIHelper.showToast(msg.obj.toString() + "!");
                    break;
            }
        }


    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the back button again every time the screen comes to the front.
        showBackButton(true);
    }


    /**
     * Only the show-detail button is routed here. It sends the detail (with the current count),
     * the bundles and the chosen design type to the collocation screen and waits for a result on
     * request code 1; if serialization throws, the error is printed and nothing opens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ss_project_showdetail:
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), "com.quasavan.shop.ss_views.ss_project_detail_collocation");
                Bundle b = new Bundle();
                try {
                    mDetailData.setBuyCount(mBuyCount.getValue());
                    String detaildata= JSON.toJSONString(mDetailData);//将JAVA对象转换成JSON对象

                    b.putString("detaildata",detaildata);
                    b.putString("relitems", ((JSONArray)JSON.toJSON(mRelItems)).toJSONString());
                    b.putString("desinger_type",design_type);
                    intent.putExtras(b);
                    startActivityForResult(intent, 1);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is used: the returned JSON replaces mDetailData and
        // mRelItems, the count widget takes the returned buy count, and the bundle strip and
        // totals are redrawn. The design chips and header are not redrawn.
        if (requestCode == 1&&resultCode==1) {
            if (data!=null){
                String detaildata,relitems;
                 detaildata=data.getStringExtra("detaildata");
                 relitems=data.getStringExtra("relitems");
                 mDetailData = JSON.parseObject(detaildata ,Ss_ItemsDetail_Detail.class);
                mRelItems=JSON.parseArray(relitems,Ss_ItemsDetail_RelItems.class);
                mBuyCount.setValue(mDetailData.getBuyCount());
                setRelItems();
                setCollocationTotal();
                System.out.println("dd");

            }

        }

    }
    /**
     * Shows one evaluation's photo URLs as fixed-size cells in a grid. Tapping a cell opens the
     * picture viewer with the full list and the tapped position.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> pathList;

        public GridAdapter(ArrayList<String> listUrls) {
            this.pathList = listUrls;
        }

        public int getCount() {
            return pathList.size();
        }

        public String getItem(int position) {
            return pathList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public void setPathList(ArrayList<String> pathList) {
            this.pathList = pathList;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            //获得当前布局
            if (convertView == null) {
                // A new cell is inflated and sized to mColumnWidth square; later calls reuse it
                // through the ViewHolder kept in its tag.
                viewHolder = new ViewHolder();
                // Image and click tag are set for the current position on new and recycled views.
                convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);

                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.ss_h_img);
                viewHolder.hair_img = imageView;
          RelativeLayout.LayoutParams  params = new    RelativeLayout.LayoutParams(   mColumnWidth,mColumnWidth);
                imageView.setLayoutParams(params);
                String hd=pathList.get(position);
                imageLoader.displayImage(hd,imageView,options);
                imageView.setTag(hd);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
            }

            //设置当前标签的属性值
            viewHolder.hair_img.setTag(position);
            //给每个image添加点击事件
            viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The position is sent as a string extra "index" along with this adapter's
                    // whole URL list.
                    String index= v.getTag().toString();
                    Intent intent = new Intent(ss_project_detail.this,ss_picturesshow.class);
                    intent.putStringArrayListExtra("images", (ArrayList<String>)pathList);
                    intent.putExtra("index", index);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        //保存当前Id
        class ViewHolder {
            public ImageView hair_img;
        }

    }
}
