/*
 * Declares twelve static o_2 constants and hands them all to a caller-supplied lc.g. Each constant
 * is built once during class initialization by p.k (five arguments) or p.l (six), from a leading
 * object, further values, a number from 150 to 153, an M_2 tag and a Class. Because the fields are
 * static finals, every one is already assigned whenever registerAllExtensions runs, and everything
 * here is static.
 */
package extensions;

import fc.C_2;
import fc.G_2;
import fc.Q_2;
import fc.W_2;
import fc.Z_2;
import fc.d_2;
import fc.g;
import fc.j;
import fc.l_2;
import fc.t;
import fc.y_2;

import lc.M_2;
import lc.o_2;
import lc.p;

public abstract class EventExtensions {
  public static final o_2 integerExtension = p
      .l(
          C_2.k, 0, null, 151, M_2.INT32, Integer.class);

  public static final o_2
      jMessageExtension =
          p.k(
              j.J,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      lMessageExtension =
          p.k(
              l_2.i,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      yMessageExtension =
          p.k(
              y_2.u,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      uMessageExtension =
          p.k(
              G_2.u,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  /**
   * Same G_2.u and g.g as uMessageExtension, differing only in the number: 152 here and 153 next;
   * dMessageExtension also starts from G_2.u, with 151.
   */
  public static final o_2 uMessageExtension152 =
      p.k(
          G_2.u,
          g.g,
          152,
          M_2.MESSAGE,
          g.class);
  public static final o_2 uMessageExtension153 =
      p.k(
          G_2.u,
          g.g,
          153,
          M_2.MESSAGE,
          g.class);
  /**
   * Uses the six-argument p.l like integerExtension, passing d_2.p twice and d_2.class where the
   * p.k fields pass g.g and g.class.
   */
  public static final o_2
      dMessageExtension =
          p.l(
              G_2.u,
              d_2.p,
              d_2.p,
              151,
              M_2.MESSAGE,
              d_2.class);
  public static final o_2
      tMessageExtension =
          p.k(
              t.g,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      zMessageExtension =
          p.k(
              Z_2.l,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      qMessageExtension =
          p.k(
              Q_2.t,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);
  public static final o_2
      wMessageExtension =
          p.k(
              W_2.m,
              g.g,
              150,
              M_2.MESSAGE,
              g.class);

  /**
   * Passes each of the twelve constants to registry.a once, in declaration order; a null registry
   * fails at the first call with NullPointerException.
   */
  public static void registerAllExtensions(lc.g registry) {
    registry.a(integerExtension);
    registry.a(jMessageExtension);
    registry.a(lMessageExtension);
    registry.a(yMessageExtension);
    registry.a(uMessageExtension);
    registry.a(uMessageExtension152);
    registry.a(uMessageExtension153);
    registry.a(dMessageExtension);
    registry.a(tMessageExtension);
    registry.a(zMessageExtension);
    registry.a(qMessageExtension);
    registry.a(wMessageExtension);
  }
}
