/*
 * Shows the detail screen for one shop item whose data arrives as intent extras, and lets the user
 * download it when free or buy it with stored cash when paid. onCreate reads the extras, builds
 * the views, places a ShopFreeFragment, and starts two server calls: one asks whether the item is
 * already owned, the other loads the cash balance. A tap on a free item runs downloadItems and
 * then scopeHelper. A tap on a paid item runs checkBalance and a dialog, then checkBillingUser,
 * which either opens charging or goes through requestTransactionId and purchaseItem to
 * scopeHelper. The fields cashBalance, chargeRequested and isFree link these asynchronous steps,
 * and onActivityResult resumes the flow after the charge or terms screens close.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ProdictBuyCheckCommand;
import com.allerio.apps.popcorn.command.shop.SaveItemCommand;
import com.allerio.apps.popcorn.command.shop.ShopDownloadAllCommand;
import com.allerio.apps.popcorn.model.billing.BillingPurChasesModel;
import com.allerio.apps.popcorn.model.billing.TranSactionIDModel;
import com.allerio.apps.popcorn.model.billing.UserCashInfoModel;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.shop.MinimeDownCheckModel;
import com.allerio.apps.popcorn.model.shop.MinimeDownCheckResultData;
import com.allerio.apps.popcorn.model.shop.SaveItemData;
import com.allerio.apps.popcorn.model.shop.SaveItemResultData;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.billing.BillingChargeActivity;
import com.allerio.apps.popcorn.ui.chat.shop.main.ShopMainActivity;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.SocketUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.BillingRestCallback;
import com.common.network.HttpUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

/**
 * Implements the fragment's callback interface, which supplies the category number and receives
 * the category name and coupon group.
 */
public class ShopFreeActivity extends BaseChocoFragmentActivity
		implements ShopFreeFragment.AvatarShopItemListInterface {
	/**
	 * Intent extra keys: startActivityForResult writes a value under each of them and onCreate
	 * reads them back.
	 */
	public static final String MCATEGORYFREENO       = "MCATEGORYFREENO";
	public static final String MCATEGORYFREENAME     = "MCATEGORYFREENAME";
	public static final String MCATEGORYNAME         = "MCATEGORYNAME";
	public static final String MCATEGORYFREETYPE     = "MCATEGORYFREETYPE";
	public static final String MCATEGORYFREESEQ      = "MCATEGORYFREESEQ";
	public static final String MCATEGORYFREEPOSITION = "MCATEGORYFREEPOSITION";
	public static final String MCATEGORYFREEIMAGE    = "MCATEGORYFREEIMAGE";
	public static final String MCATEGORYFREEPRICE    = "MCATEGORYFREEPRICE";
	public static final String MCATEGORYFREECYPRICE  = "MCATEGORYFREECYPRICE";
	public static final String MCATEGORYFREESETSEQ   = "MCATEGORYFREESETSEQ";
	public static final String MCATEGORYFREEPRODUCTSEQ   = "MCATEGORYFREEPRODUCTSEQ";
	public static final String MCATEGORYFREEMYBUY     = "MCATEGORYFREEMYBUY";
	public static final String MCATEGORYFREETITLE     = "MCATEGORYFREETITLE";
	public static final String MCATEGORYBRANDNAME     = "MCATEGORYBRANDNAME";
	public static final String MCATEGORYISNEW         = "MCATEGORYISNEW";

	/**
	 * Indices accepted by fragmentReplace and createFragment. Both build the same fragment type
	 * and differ only in the tab state, 0 or 1.
	 */
	public static final int FRAGMENT_POPULAR_AVATAR_LIST = 0;
	public static final int FRAGMENT_NEW_AVATAR_LIST     = 1;
	/**
	 * Holds the fragment most recently built by createFragment.
	 */
	ShopFreeFragment fragment;
	/**
	 * All of these except couponGrp are copied from intent extras in onCreate. couponGrp arrives
	 * later through setCouponGrp.
	 */
	private String       type, categoryNo, freeName, imageUrl, storeSeq, categoryName, couponGrp, brandName;
	private TextView     itemName, purchaseButton, storeButton, freeItemText, priceText, cashText,
			brandNameText;
	private View freeArea, newArea;
	private ImageView itemImage, newImage;

	/**
	 * Packs the arguments into extras and launches this activity from the given context, which
	 * must be an Activity because of the cast. The category number is stored as a string. The
	 * returned intent has already been launched.
	 */
	public static Intent startActivityForResult(Context from, int categoryNo, String name,
			String categoryName, String image, String categoryActionType,
			int catetegoryPosition, String price, String cyPrice, String myBuy, String groupId,
			String setSeq, String productSeq, String isNew, String brandName, int requestCode) {
		Intent intent = new Intent(from, ShopFreeActivity.class);
		intent.putExtra(MCATEGORYFREENO, String.valueOf(categoryNo));
		intent.putExtra(MCATEGORYFREENAME, name);
		intent.putExtra(MCATEGORYNAME, categoryName);
		intent.putExtra(MCATEGORYFREETYPE, categoryActionType);
		intent.putExtra(MCATEGORYFREESEQ, groupId);
		intent.putExtra(MCATEGORYFREEPOSITION, catetegoryPosition);
		intent.putExtra(MCATEGORYFREEIMAGE, image);
		intent.putExtra(MCATEGORYFREEPRICE, price);
		intent.putExtra(MCATEGORYFREECYPRICE ,cyPrice);
		intent.putExtra(MCATEGORYFREEMYBUY ,myBuy);
		intent.putExtra(MCATEGORYFREESETSEQ ,setSeq);
		intent.putExtra(MCATEGORYFREEPRODUCTSEQ ,productSeq);
		// isNew is stored only when non-empty: "Y" gives true and any other text gives false. When
		// the extra is absent, onCreate defaults it to true.
		if(!StringUtils.isEmpty(isNew)){
			intent.putExtra(MCATEGORYISNEW, isNew.equals("Y") ? true : false);
		}
		if(!StringUtils.isEmpty(brandName)){
			intent.putExtra(MCATEGORYBRANDNAME, brandName);
		}
		((Activity)from).startActivityForResult(intent, requestCode);

		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_free_fragment_activity_layout);
		Intent intent = getIntent();

		// With no intent, every field read below keeps its default: null strings, position 0, and
		// isNew false.
		if (intent != null) {
			categoryNo = intent.getStringExtra(MCATEGORYFREENO);
			freeName = intent.getStringExtra(MCATEGORYFREENAME);
			categoryName = intent.getStringExtra(MCATEGORYNAME);
			type = intent.getStringExtra(MCATEGORYFREETYPE);
			storeSeq = intent.getStringExtra(MCATEGORYFREESEQ);
			imageUrl = intent.getStringExtra(MCATEGORYFREEIMAGE);
			position = intent.getIntExtra(MCATEGORYFREEPOSITION, 0);
			price = intent.getStringExtra(MCATEGORYFREEPRICE);
			cyPrice = intent.getStringExtra(MCATEGORYFREECYPRICE) ;
			myBuy = intent.getStringExtra(MCATEGORYFREEMYBUY);
			setSeq = intent.getStringExtra(MCATEGORYFREESETSEQ);
			productSeq = intent.getStringExtra(MCATEGORYFREEPRODUCTSEQ);
			// A missing isNew extra counts as new, so the badge is shown.
			isNew = intent.getBooleanExtra(MCATEGORYISNEW, true);
			brandName = intent.getStringExtra(MCATEGORYBRANDNAME);
		}

		purchaseButton = (TextView)findViewById(R.id.down_txt);
		freeArea = (View)findViewById(R.id.layout_free_area);
		newArea = (View)findViewById(R.id.layout_new_area);
		freeItemText = (TextView)findViewById(R.id.free_item_txt);
		priceText = (TextView)findViewById(R.id.item_price);
		newImage = (ImageView)findViewById(R.id.image_new);
		brandNameText = (TextView)findViewById(R.id.text_brand_name);

		// An empty price or exactly "0" marks the item free. Any other price must parse as an
		// integer, because the else branch, checkBalance and purchaseItem all call parseInt on it.
		if (StringUtils.isEmpty(price) || price.equals("0"))
				isFree = true;

		permissionHelper();

		if (isFree) {
			freeArea.setVisibility(View.VISIBLE);
			newArea.setVisibility(View.GONE);
		} else {
			int cy = Integer.parseInt(price);
			// For example, price "1500" is shown through the amount string as "1,500" and the
			// button reads as purchase.
			priceText.setText(Html.fromHtml(getString(R.string.str_shop_berry_amount, DataUtils.numToCommaString(cy))));
			freeArea.setVisibility(View.GONE);
			newArea.setVisibility(View.VISIBLE);
			purchaseButton.setText(getString(R.string.str_shop_purchase));
		}

		storeButton = (TextView)findViewById(R.id.store_albalm);
		// The store button first clears chargeRequested so that a later cash refresh does not
		// reopen the purchase dialog. It then enters the charge path of checkBillingUser.
		storeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chargeRequested = false;
				checkBillingUser(true);
			}
		});
		cashText = (TextView)findViewById(R.id.item_ea);
		purchaseButton.setEnabled(true);
		// The result is set to OK up front, so the caller receives RESULT_OK however this screen
		// is closed.
		setResult(Activity.RESULT_OK);
		fragmentReplace(0);
		// Asynchronous ownership check. Its reply calls updatePurchaseButton again and replaces
		// the provisional state set further down.
		resultHelper();
		// Shows zero until lifecycleHandler replies. cashBalance also stays 0 until then.
		cashText.setText(getResources().getString(R.string.str_store_albam, "0"));
		lifecycleHandler();
		itemImage = (ImageView)findViewById(R.id.imageId);
		ImageViewKt.loadNoRound(itemImage, ThumbnailUtil.getImgUrl(imageUrl));
		itemName = (TextView)findViewById(R.id.name);
		itemName.setText(freeName);

		// Provisionally shows the item as owned: the button is disabled unless the type is "4",
		// which blocks a purchase before the ownership reply arrives.
		updatePurchaseButton("Y");

		if(isNew){
			newImage.setVisibility(View.VISIBLE);
		} else {
			newImage.setVisibility(View.GONE);
		}

		if(!StringUtils.isEmpty(brandName)){
			brandNameText.setText(brandName);
		}
	}

	/**
	 * Sets up the action bar with the item detail title and a back button that finishes the
	 * activity.
	 */
	private void permissionHelper() {
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_back_centertext_text);
		setActionBarText1(getString(R.string.str_shop_item_detail));
		setActionBarButton1OnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopFreeActivity.this.finish();
			}
		});
	}

	/**
	 * Swaps the chosen fragment into the container. commit is asynchronous, so the fragment is
	 * attached later.
	 */
	public void fragmentReplace(int reqNewFragmentIndex) {
		ShopFreeFragment newFragment = createFragment(reqNewFragmentIndex);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, newFragment);
		transaction.commit();
	}

	/**
	 * Only indices 0 and 1 produce a fragment. Any other value returns null. Both cases pass the
	 * same category, position, store sequence, type and free flag.
	 */
	private ShopFreeFragment createFragment(int position) {
		ShopFreeFragment newFragment = null;
		switch (position) {
			case FRAGMENT_POPULAR_AVATAR_LIST:
				newFragment = new ShopFreeFragment();
				fragment = (ShopFreeFragment)newFragment;
				fragment.setGrideState(1);
				fragment.setCategoryNo(categoryNo);
				fragment.setPosition(this.position);
				fragment.setStore_seq(storeSeq);
				fragment.setType(type);
				fragment.setIsFree(isFree);
				fragment.setTabState(0);
				break;
			case FRAGMENT_NEW_AVATAR_LIST:
				newFragment = new ShopFreeFragment();
				fragment = (ShopFreeFragment)newFragment;
				fragment.setGrideState(1);
				fragment.setCategoryNo(categoryNo);
				fragment.setPosition(this.position);
				fragment.setStore_seq(storeSeq);
				fragment.setType(type);
				fragment.setIsFree(isFree);
				fragment.setTabState(1);
				break;
		}
		return newFragment;
	}

	/**
	 * Sets the button state from the ownership flag. Type "4" is always purchasable, "N" enables
	 * the button, and any other value disables and dims it. Free items keep their layout text. The
	 * click listener is attached again on every call.
	 */
	private void updatePurchaseButton(String myBuy) {
		if(type.equals("4")){
			purchaseButton.setVisibility(View.VISIBLE);
			purchaseButton.setBackgroundResource(R.drawable.btn_alldown_button_selector);
			purchaseButton.setEnabled(true);
			purchaseButton.setText(getString(R.string.str_shop_purchase));
		} else 	if(myBuy.equals("N")){
			purchaseButton.setVisibility(View.VISIBLE);
			purchaseButton.setBackgroundResource(R.drawable.btn_alldown_button_selector);
			purchaseButton.setEnabled(true);
			if(!isFree) {
				purchaseButton.setText(getString(R.string.str_shop_purchase));
			}
		} else {
			purchaseButton.setBackgroundResource(R.drawable.btn_shop_comm_dimd);
			purchaseButton.setEnabled(false);
			if(!isFree) {
				purchaseButton.setText(getString(R.string.str_shop_purchase_finished));
			}
		}

		if (purchaseButton != null) {
			purchaseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled at once to block repeated taps. The cancel and failure paths
					// re-enable it by calling updatePurchaseButton("N").
					purchaseButton.setEnabled(false);
					if (!isFree) {
						checkBalance();
					} else {
						downloadItems(categoryNo);
					}
				}
			});
		}
	}

	/**
	 * Asks the server to download the item using the user TID, type, product sequence and set
	 * sequence. Result code 100 continues to scopeHelper. A null result or a failure re-enables
	 * the button.
	 */
	private void downloadItems(String categoryNo) {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object baseVo) {
				BaseVo result = (BaseVo)baseVo;

				handleDownloadResult(result);
			}

			public void handleDownloadResult(BaseVo result) {
				if (result != null) {
					if (result.getResultCodeInt() == 100) {
						scopeHelper();
					}
				} else {
					updatePurchaseButton("N");
					ToastManager.showCardToast(ShopFreeActivity.this,
							R.string.str_chat_shop_category_load_fail);
				}
			}

			@Override
			public void onFail() {
				updatePurchaseButton("N");
			}
		};

		ShopDownloadAllCommand command = new ShopDownloadAllCommand(resultListener,
				ShopFreeActivity.this, BaseVo.class, false);
		command.put("userTid", ChocoApplication.getInstance().getUserTid());
		command.put("type", type);
		command.put("product_seq", productSeq);
		command.put("setSeq", setSeq);
		command.execute();
	}

	@Override
	public String getCategoryNo() {
		return categoryNo;
	}

	/**
	 * Ignores the given title and always shows the fixed item detail title.
	 */
	@Override
	public void setCategoryName(String actionBarTitle) {
		setActionBarText1(getString(R.string.str_shop_item_detail));
	}

	/**
	 * Stored here and sent later as the coupon group in purchaseItem.
	 */
	@Override
	public void setCouponGrp(String couponGrp) {
		this.couponGrp = couponGrp;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private String       myBuy;
	private int          position = 0;
	private String       cyPrice;
	private String       price;
	private String       setSeq;
	private String       productSeq;
	/**
	 * Set to 1 once scopeHelper records a successful save.
	 */
	private int purchaseState = 0;
	/**
	 * Sum of the cash entries from the last successful getCashInfo call. A failed call resets the
	 * label to zero but leaves this value unchanged.
	 */
	private int cashBalance = 0;
	/**
	 * chargeRequested is true while the user has accepted the "not enough cash" prompt. The next
	 * successful cash refresh then re-runs checkBalance.
	 */
	private boolean isFree, isNew, chargeRequested;
	/**
	 * Request codes that onActivityResult uses to tell the charge, paid terms and purchase terms
	 * screens apart.
	 */
	private final int billingRequestCode = 100;
	private final int paidTermRequestCode = 200;
	private final int purchaseRequestCode = 201;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK continues the flow. A cancelled screen leaves the state as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case paidTermRequestCode:
					// After the terms are accepted on the charge path, the charge screen opens
					// next.
					Intent billingIntent = new Intent(this, BillingChargeActivity.class);
					startActivityForResult(billingIntent, billingRequestCode);
					break;
				case billingRequestCode:
					// Refreshes the cash after charging. If chargeRequested is set, the refresh
					// also re-runs checkBalance.
					lifecycleHandler();
					break;
				case purchaseRequestCode:
					// After the terms are accepted on the purchase path, the balance check and
					// dialog start over.
					checkBalance();
					break;
			}
		}
	}

	/**
	 * Asks the server whether this user already owns the item, identified by category, set
	 * sequence and product sequence. The first entry's mybuy value drives the button, and an empty
	 * list counts as "N".
	 */
	private void resultHelper() {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object baseVo) {
				MinimeDownCheckModel result = (MinimeDownCheckModel)baseVo;

				// Skips all UI work when the base context is gone.
				if (getBaseContext() != null) {
					if (result != null) {
						if (result.getResultCodeInt() == 100) {
							if (result.getResultData() != null
									&& result.getResultData().size() > 0) {
								MinimeDownCheckResultData data;
								data = result.getResultData().get(0);
								myBuy = data.getMybuy();
								updatePurchaseButton(myBuy);
							} else {
								updatePurchaseButton("N");
							}
						} else {
							// Any result code other than 100 shows the server message, unless that
							// message is empty.
							if (!result.getResultMessage().equalsIgnoreCase("")) {
								ToastManager.showToast(getBaseContext(),
										result.getResultMessage());
							}
						}
					} else {
						ToastManager.showCardToast(getBaseContext(),
								R.string.str_chat_shop_category_load_fail);
					}
				}
			}

			@Override
			public void onFail() {
			}
		};

		ProdictBuyCheckCommand command = new ProdictBuyCheckCommand(resultListener, getBaseContext(),
				MinimeDownCheckModel.class, true,
				ChocoApplication.getInstance().getUserNo(), categoryNo, setSeq, productSeq);
		command.execute();
	}

	/**
	 * Saves the acquired item for the user. On result "100" it pushes the new item counts to
	 * ShopMainActivity, marks the item owned, shows a paid or free success toast, and refreshes
	 * the cash.
	 */
	private void scopeHelper() {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object baseVo) {
				SaveItemData result = (SaveItemData)baseVo;

				if (result != null && result.getResultCode().equals(String.valueOf(100))) {
					// Assumes that a success result carries at least one entry.
					SaveItemResultData saveItemData = result.getResultData().get(0);
					ShopMainActivity.setData(saveItemData.getBasicMinimeCount(),
							saveItemData.getMinimeCount(),
							saveItemData.getacticonCountCount(),
							saveItemData.getMyAvatarCount());

					updatePurchaseButton("Y");

					if (!isFree) {
						ToastManager.showCardToast(ShopFreeActivity.this,
								R.string.str_shop_purchase_success);
					} else {
						ToastManager.showCardToast(ShopFreeActivity.this,
								R.string.str_shop_all_free_item_complete);
					}
					purchaseState = 1;
					lifecycleHandler();
				}
			}

			@Override
			public void onFail() {
			}
		};

		SaveItemCommand command = new SaveItemCommand(resultListener, ShopFreeActivity.this,
				SaveItemData.class, true,
				ChocoApplication.getInstance().getUserNo(), 1, true);
		command.execute();
	}


	/**
	 * Loads the cash entries for the user TID and adds them up. For example, entries of 1000 and
	 * 500 show "1,500" and set cashBalance to 1500.
	 */
	private void lifecycleHandler() {
		HttpUtil.getHttpInstance(ApiType.openApi).getCashInfo(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {
			@Override
			public void onSuccessResult(Object data) {
				ArrayList<UserCashInfoModel> model = (ArrayList<UserCashInfoModel>)data;

				if (cashText != null) {
					int cash = 0;

					if (model != null) {
						for (UserCashInfoModel userCashInfoModel : model) {
							cash += userCashInfoModel.getCash();
						}
					}
					cashText.setText(getString(R.string.str_store_albam,
							DataUtils.numToCommaString(cash)));

					cashBalance = cash;
				}

				// The flag is cleared before checkBalance, so the refresh resumes a pending paid
				// purchase only once.
				if (chargeRequested) {
					chargeRequested = false;
					if (!isFree) {
						checkBalance();
					}
				}
			}

			@Override
			public void onFailResult(String code, String msg) {
				// Clears the pending charge so a later refresh does not reopen the dialog.
				chargeRequested = false;
				cashText.setText(getString(R.string.str_store_albam,
						"0"));
			}
		});
	}

	/**
	 * isFlag true selects the charge path and false selects the purchase path. A true reply opens
	 * charging or requests a transaction ID, and a false reply does nothing. One specific error
	 * code opens PaidTermActivity with the request code for that path, and any other error is
	 * shown as a toast.
	 */
	private void checkBillingUser(final boolean isFlag) {
		HttpUtil.getHttpInstance(ApiType.openApi).getBillingUsersValid(ChocoApplication.getInstance().getUserTid(), "1", new BillingRestCallback(this) {
			@Override
			public void onSuccessResult(Object data) {
				Boolean charge = (Boolean)data;
				if (charge) {
					if (isFlag) {
						// The current chargeRequested value is passed to the charge screen.
						BillingChargeActivity.startBillingChargeActivityForResult(ShopFreeActivity.this, billingRequestCode , chargeRequested);
					} else {
						requestTransactionId();
					}
				}
			}

			@Override
			public void onFailResult(String code, String msg) {
				if (code.equals("E01010002")) {
					Intent intent = new Intent(ShopFreeActivity.this, PaidTermActivity.class);
					if (isFlag) {
						startActivityForResult(intent, paidTermRequestCode);
					} else {
						startActivityForResult(intent, purchaseRequestCode);
					}
				} else {
					ToastManager.showToast(ShopFreeActivity.this, msg);
				}
			}
		});
	}

	/**
	 * Compares the integer price with the cached balance. Price 3000 with balance 2500 gives the
	 * charge prompt, while balance 3000 gives the confirm dialog, because equal amounts are not
	 * greater.
	 */
	private void checkBalance() {
		if (Integer.parseInt(price) > cashBalance) {
			showPurchaseDialog(this, true);
		} else {
			showPurchaseDialog(this, false);
		}
	}

	/**
	 * isFlag true means the cash is insufficient and a charge prompt is shown. Otherwise a confirm
	 * message shows the category name and price.
	 */
	private void showPurchaseDialog(Context context, final boolean isFlag) {
		final CustomDialogBuilder builder = new CustomDialogBuilder(context);
		if (isFlag) {
			builder.setCustomMessage(R.string.str_shop_billing_pupup);
		} else {
			int cy = Integer.parseInt(price);
			builder.setHtmlTextMessage(true);
			builder.setCustomMessage(getResources().getString(R.string.str_shop_billing_charge_pupup, categoryName, String.valueOf(cy)));
		}

		builder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFlag) {
					// Set before the charge flow starts, so the cash refresh after charging can
					// resume the purchase.
					chargeRequested = true;
					checkBillingUser(true);
					// Re-enables the button while the user is away charging.
					updatePurchaseButton("N");
				} else {
					// Enough cash: this checks billing validity and then buys through a
					// transaction ID.
					checkBillingUser(false);
				}
				builder.getDialog().dismiss();
			}
		});

		builder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and back both drop the pending charge and re-enable the button.
				chargeRequested = false;
				builder.getDialog().dismiss();
				updatePurchaseButton("N");
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				chargeRequested = false;
				builder.getDialog().dismiss();
				updatePurchaseButton("N");
			}
		});

		builder.show();
	}

	/**
	 * Gathers the login user's email, nickname, TID and IP address, and buys with the given
	 * transaction ID. The IP is first requested with true and falls back to false when empty.
	 * type, price and setSeq must be integer strings, because parseInt throws otherwise. Success
	 * continues to scopeHelper.
	 */
	private void purchaseItem(String tid) {
		User loginUser = ChocoApplication.getInstance().getLoginUser();
		String ip = SocketUtils.getIPAddress(true);
		if (StringUtils.isEmpty(ip)) {
			ip = SocketUtils.getIPAddress(false);
		}
		String email = loginUser.getEmail();
		String userId = loginUser.getNickNameOri();
		String userTid = loginUser.getUserTid();
		String transactionId = tid;
		short purchaseType = (short)Integer.parseInt(type);
		String serviceItemName = categoryName;
		int cyDollar = Integer.parseInt(price);
		int couponProductSeq = Integer.parseInt(setSeq);
		String couponGrp = this.couponGrp;

		HttpUtil.getHttpInstance(ApiType.openApi)
				.setPurchases(userId, email, userTid, transactionId, purchaseType, serviceItemName, couponProductSeq, cyDollar, ip, couponGrp, new BillingRestCallback(this) {
					@Override
					public void onSuccessResult(Object data) {
						BillingPurChasesModel model = (BillingPurChasesModel)data;
						scopeHelper();
					}

					@Override
					public void onFailResult(String code, String msg) {
						ToastManager.showCardToast(ShopFreeActivity.this, msg);
					}
				});
	}

	/**
	 * Fetches a transaction ID and passes it to purchaseItem. A null model stops the flow
	 * silently, and a failure shows the server message.
	 */
	private void requestTransactionId() {
		HttpUtil.getHttpInstance(ApiType.openApi).getTransactionID(ChocoApplication.getInstance().getUserTid(), new BillingRestCallback(this) {
			@Override
			public void onSuccessResult(Object data) {
				TranSactionIDModel model = (TranSactionIDModel)data;
				if (model != null) {
					purchaseItem(model.getTransactionId());
				}
			}

			@Override
			public void onFailResult(String code, String msg) {
				ToastManager.showCardToast(ShopFreeActivity.this, msg);
			}
		});
	}
}
