/*
 * Holds two independent L_2 operation queues, l and m.
 */
package d0;

public final class c_2 extends T4.u_2 {
    public final L_2 l;
    public final L_2 m;

    public c_2() {
        this.l = new L_2();
        this.m = new L_2();
    }
}
