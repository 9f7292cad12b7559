package app.databinding.content;

/**
 * The content asset a gift certificate row (row_gift_certificate) shows: its card code.
 */
public class ContentAsset2 {
  private final String cardCode;

  public ContentAsset2(String cardCode) {
    this.cardCode = cardCode;
  }

  public String getCardCode() {
    return cardCode;
  }
}
