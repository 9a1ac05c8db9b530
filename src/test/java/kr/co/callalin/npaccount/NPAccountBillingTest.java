package kr.co.callalin.npaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.example.ExampleStoreApp;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Constants;
import com.callalin.test.Await;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.toy.listener.NPListener;
import kr.co.callalin.toy.store.TempPromoTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In-app billing through NPAccount: the device's store app stand-in and the stamp server of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NPAccountBillingTest extends NPAccountTestBase {
  private InAppBillingService store;

  @Before
  public void installStoreAppAndLogin() {
    store = ExampleStoreApp.install(activity.getApplication());
    loginGuest();
  }

  @After
  public void disposeStore() {
    NexonStore.dispose();
  }

  private static NXToyBillingTransaction transaction(NXToyResult result) {
    return ((NXToyBillingResult) result).result.billingTransactions.get(0);
  }

  /** billingPayment of 100 gems; on the store's buy screen the user pays (if {@code pay}) and closes it. */
  private NXToyResult buy(boolean pay) throws Exception {
    AtomicReference<NXToyResult> answer = new AtomicReference<>();
    account.billingPayment(new NXPPaymentInfo(ExampleStoreApp.GEMS_100), activity, answer::set);
    ExampleStoreApp.awaitBuyScreen(store);
    if (pay) {
      store.setPaid();
    }
    ExampleStoreApp.closeBuyScreen(activity, store);
    return Await.value(answer);
  }

  private String stampState(NXToyResult result) {
    return server.getStamp().getStampState(transaction(result).stampId);
  }

  private List<NXToyBillingTransaction> restore() {
    NXToyResult restored = answer(l -> account.billingRestore(new NXPRestoreInfo(), false, activity, l));
    assertEquals(NXToyRequestTag.BillingRestore.getValue(), restored.requestTag);
    return ((NXToyBillingResult) restored).result.billingTransactions;
  }

  @Test
  public void productsComeWithTheStorePricesAndAnUnknownIdIsNotValid() {
    NXToyRequestProductsResult result = (NXToyRequestProductsResult) answer(
        l -> account.billingRequestProducts(Arrays.asList(ExampleStoreApp.GEMS_100, "no_such_product"), l));

    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.BillingRequestProducts.getValue(), result.requestTag);
    NXToyBillingProduct gems = result.result.products.get(0);
    assertEquals(1, gems.valid);
    assertEquals("₩1,200", gems.localizedPrice);
    assertEquals(1200000000L, gems.priceAmountMicros);
    assertEquals("KRW", gems.priceCurrencyCode);
    assertEquals("100 Gems", gems.localizedTitle);
    NXToyBillingProduct unknown = result.result.products.get(1);
    assertEquals("no_such_product", unknown.productId);
    assertEquals(0, unknown.valid);
    assertEquals("", unknown.localizedPrice);
  }

  @Test
  public void paidPurchaseCompletesWithAStampToken() throws Exception {
    NXToyResult result = buy(true);

    assertEquals(0, result.errorCode);
    assertEquals(NXToyRequestTag.BillingPayment.getValue(), result.requestTag);
    NXToyBillingTransaction paid = transaction(result);
    assertEquals(NXToyBillingTransaction.State.PaymentCompleted, paid.state);
    assertEquals(ExampleStoreApp.GEMS_100, paid.productId);
    assertNotNull(paid.stampToken);
    assertEquals("purchased", stampState(result));

    // consumed at the store: the same product can be bought again
    assertEquals(0, buy(true).errorCode);
  }

  @Test
  public void unpaidPurchaseEndsNotPaidAndLeavesNoStampOpen() throws Exception {
    NXToyResult result = buy(false);

    assertEquals(Constants.ErrorCode.PurchaseCanceled.getValue(), result.errorCode);
    assertEquals(NXToyBillingTransaction.State.Failed, transaction(result).state);
    assertEquals("canceled", stampState(result));
  }

  @Test
  public void userCancelAnswersTheCancelCodeAndCancelsTheStamp() throws Exception {
    AtomicReference<NXToyResult> answer = new AtomicReference<>();
    account.billingPayment(new NXPPaymentInfo(ExampleStoreApp.GEMS_100), activity, answer::set);
    ExampleStoreApp.cancelBuyScreen(activity, store);
    NXToyResult result = Await.value(answer);

    assertEquals(Constants.ErrorCode.BillingVendorPurchaseUserCancel.getValue(), result.errorCode);
    assertEquals(NXToyBillingTransaction.State.Canceled, transaction(result).state);
    assertEquals("canceled", stampState(result));
  }

  @Test
  public void productUnknownToTheStoreFailsBeforeAStampIsIssued() {
    NXToyResult result = answer(l -> account.billingPayment(new NXPPaymentInfo("no_such_product"), activity, l));

    assertEquals(Constants.ErrorCode.BillingVendorItemUnavailableError.getValue(), result.errorCode);
    assertEquals(NXToyBillingTransaction.State.Failed, transaction(result).state);
    assertEquals("", transaction(result).stampId);
  }

  @Test
  public void finishClosesTheStampAndAnUnknownTokenIsRefused() throws Exception {
    NXToyResult paid = buy(true);

    NXToyResult finished = answer(l -> account.billingFinish(transaction(paid).stampToken, l));
    assertEquals(0, finished.errorCode);
    assertEquals(NXToyRequestTag.BillingFinish.getValue(), finished.requestTag);
    assertEquals(NXToyBillingTransaction.State.Finished, transaction(finished).state);
    assertEquals("finished", stampState(paid));

    NXToyResult unknown = answer(l -> account.billingFinish("no-such-token", l));
    assertEquals(Constants.ErrorCode.NotFoundStampId.getValue(), unknown.errorCode);
    assertEquals(NXToyBillingTransaction.State.Failed, transaction(unknown).state);
    NXToyResult again = answer(l -> account.billingFinish(transaction(paid).stampToken, l));
    assertEquals(Constants.ErrorCode.NotFoundStampId.getValue(), again.errorCode);
  }

  @Test
  public void restoreAnswersAPaidUnfinishedPurchaseForRedelivery() throws Exception {
    NXToyBillingTransaction paid = transaction(buy(true));

    List<NXToyBillingTransaction> restored = restore();
    assertEquals(1, restored.size());
    assertEquals(NXToyBillingTransaction.State.PaymentCompleted, restored.get(0).state);
    assertEquals(paid.stampToken, restored.get(0).stampToken);
    assertEquals(ExampleStoreApp.GEMS_100, restored.get(0).productId);

    answer(l -> account.billingFinish(paid.stampToken, l));
    assertTrue(restore().isEmpty());
  }

  @Test
  public void promoPurchaseIsBoughtAtTheStoreAndDeliveredByRestore() throws Exception {
    AtomicReference<NXToyResult> answer = new AtomicReference<>();
    // an anonymous listener, as a game writes it: TempPromoTest logs it with ToyLog
    TempPromoTest.billingSimulatePromoPayment(activity, ExampleStoreApp.GEMS_550, new NPListener() {
      @Override
      public void onResult(NXToyResult result) {
        answer.set(result);
      }
    });
    ExampleStoreApp.awaitBuyScreen(store);
    store.setPaid();
    ExampleStoreApp.closeBuyScreen(activity, store);
    NXToyResult promo = Await.value(answer);

    assertEquals(0, promo.errorCode);
    assertEquals(NXToyRequestTag.BillingPayment.getValue(), promo.requestTag);
    assertEquals(ExampleStoreApp.GEMS_550, transaction(promo).productId);

    // the store's promo purchase carries no stamp: restore issues a promotion stamp for it and delivers it
    List<NXToyBillingTransaction> restored = restore();
    assertEquals(1, restored.size());
    assertEquals(ExampleStoreApp.GEMS_550, restored.get(0).productId);
    assertEquals(NXToyBillingTransaction.State.PaymentCompleted, restored.get(0).state);
    assertEquals("purchased", server.getStamp().getStampState(restored.get(0).stampId));
  }
}
