package cn.jalvovia.beauty3.entity;

/**
 * A recruit shown on the mission screen.
 */
public class UserTemp {

    private User user;

    public User getUser() {
        return user;
    }
}
