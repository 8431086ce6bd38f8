/*
 * Answers whether the running copy counts as genuine with a constant false, reading no input,
 * state or resource.
 */
package euro2004;

/**
 * The genuine-copy check (a licence check). No licence can be verified in this build, so the copy
 * is never taken as genuine: isGenuine always answers false, and nothing may make it answer true.
 */
public class GenuineCheck {
    boolean isGenuine() {
        return false;
    }
}
