/*
 * Lets list rows of different kinds be held together, each giving a String id.
 */
package app.coins.ui;

public interface Identifiable {
    String getId();
}
