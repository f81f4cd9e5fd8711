/*
 * Stand-in for the download library's priority (not served by a registry).
 */
package s;

public enum f_2 {
    MEDIUM
}
