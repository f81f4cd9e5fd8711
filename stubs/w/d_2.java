/*
 * Stand-in for the download library's completion listener (not served by a registry): a() runs
 * when the file is complete.
 */
package w;

public interface d_2 {
    void a();
}
