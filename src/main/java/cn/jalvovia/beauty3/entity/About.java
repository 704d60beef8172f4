package cn.jalvovia.beauty3.entity;

/**
 * Text of api/about-one, as HTML.
 */
public class About {

    private String content;

    public String getContent() {
        return content;
    }
}
