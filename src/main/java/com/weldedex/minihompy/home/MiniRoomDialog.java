package com.weldedex.minihompy.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;

public class MiniRoomDialog extends BottomSheetDialog {


    /**
     * Page transformer for the mini-room pager. A page sliding off-centre shrinks to no less than
     * 90% and fades to half opacity, and pages more than one position away are hidden.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer{
        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            if (position < -1.0F) { // [-Infinity,-1) // This page is way off-screen to the left.
                page.setAlpha(0.0F);
                // 이 페이지가 화면 제일 좌측에 위치한다. (가려져있다.)
            }
            else if (position <= 1) { // [-1,1]

                // position < 0인 경우 이전(왼쪽) 페이지를 의미하고
                // position > 0 인 경우 다음(오른쪽) 페이지를 의미한다.
                // position 은 해당 페이지가 현재 화면에 표시되탄 페이지로부터의 상대적인 위치를 나타낸다.
                // position == 0 인 경우 이 페이지가 현재 화면에 표시된 페이지를 의미한다.
                // position < -1 인 경우 이전 페이지의 이전 페이지를 의미한다.
                // position > 1 인 경우 다음 페이지의 다음 페이지를 의미한다.
                // 하여튼 position 값에 따라서 scaleFactor 값은 [90%, 100%]값을 갖는다.
                // 한페이지 넘어갈 때 0.9 ~ 1.0 즉 1페이지 넘어갈 때 10% 줄어 들었다가 다시 정상사이즈로 돌아온다.

                float scaleFactor = Math.max(0.9F, 1 - Math.abs(position) );

                float vertMargin;
                float horzMargin;
                // These margins are the space freed by scaling. At scaleFactor 0.9 on a 1000x600
                // page, horzMargin is 50 and vertMargin is 30.
                vertMargin = (pageHeight) * (1 - scaleFactor) / 2;
                horzMargin = (pageWidth) * (1 - scaleFactor) / 2;

                // A left page shifts right and a right page shifts left, pulling both toward the
                // centre. With the numbers above the shift is 50 - 15 = 35 px.
                if (position < 0) {
                    page.setTranslationX(horzMargin - vertMargin / 2);
                }
                else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between 0.9 and 1)
                page.setScaleX(scaleFactor);
                // Alpha maps scale 0.9..1.0 onto 0.5..1.0. At scale 0.95 the alpha is 0.75.
                page.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                page.setAlpha(
                        0.5F + (scaleFactor - 0.9F) / (1.0F - 0.9F) * (1.0F - 0.5F));

            }
            else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0.0F);
                // 우측 사이드 제일 밖에 있다가.
            }
        }
    }

    Context context;
    ViewPagerCounter counterView;
    MiniRoomPagerAdapter pagerAdapter = new MiniRoomPagerAdapter();
    TextView titleView;

    /**
     * The supplied adapter replaces the default field value, so a null argument leaves the adapter
     * null. onCreate only guards the title and counter setup against that.
     */
    public MiniRoomDialog(@NonNull Context context, MiniRoomPagerAdapter pagerAdapter) {
        super(context);
        this.context = context;
        this.pagerAdapter = pagerAdapter;
        View contentView = View.inflate(context, R.layout.dialog_mini_room, null);
        setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager pager = findViewById(R.id.miniRoomViewPager);

        // On screens with scaledDensity 2.9 or above, the pager height is fixed at 170dp. The
        // adapter uses the same 2.9 threshold when choosing the WebView scale.
        if (context.getResources().getDisplayMetrics().scaledDensity >= 2.9) {
            ViewGroup.LayoutParams pagerLayout = pager.getLayoutParams();
            pagerLayout.height = ScreenUtils.dpToPxInt(context, 170.0f);
            pager.setLayoutParams(pagerLayout);
        }

        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        titleView = findViewById(R.id.miniRoomTitle);
        counterView = findViewById(R.id.viewPagerCounter);

        // Title and counter start from page 0 only when there is data. With an empty adapter they
        // keep their layout defaults.
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() > 0) {
                String title = pagerAdapter.getData().get(0).getMyroom_nm();

                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                counterView.setTotalViewCount(pagerAdapter.getCount());
                counterView.setCurrentViewCount(0);
            }
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position comes from a selected page, so it is within getData() as long as
                // the list is not changed between selection and this call.
                if(pagerAdapter != null) {
                    String title = pagerAdapter.getData().get(position).getMyroom_nm();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }

                    counterView.setTotalViewCount(pagerAdapter.getCount());
                    counterView.setCurrentViewCount(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The back key does not dismiss the dialog, but a touch outside it does.
        setCancelable(false);
        setCanceledOnTouchOutside(true);


    }
}
