package cn.jalvovia.beauty3.entity;

/**
 * A home banner picture that opens a product.
 */
public class CarouselPicture {

    private String productId;
    private String imageUrl;

    public String getProductId() {
        return productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
