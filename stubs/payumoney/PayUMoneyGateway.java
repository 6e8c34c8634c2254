package payumoney;

/**
 * Stand-in for the PayUMoney payment gateway, a billing service that can't be had here. It takes no money and
 * answers every payment unpaid ("failure" with an error message); only a test's own setPaid(true) makes it answer
 * paid ("success").
 */
public class PayUMoneyGateway {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        PayUMoneyGateway.paid = paid;
    }

    public static class Payment {
        public final String status, paymentId, error;

        Payment(String status, String paymentId, String error) {
            this.status = status;
            this.paymentId = paymentId;
            this.error = error;
        }
    }

    public static Payment pay(String txnid, String amount, String productInfo, String firstName, String email, String phone) {
        if (paid) {
            return new Payment("success", "PUM" + txnid, "");
        }
        return new Payment("failure", "", "The PayUMoney gateway is not available here");
    }
}
