/*
 * Holds one immutable box: its id, label, inside coordinate, integer lists and numeric fields,
 * plus its outline vertices, which iteration walks in insertion order. Boxes are made only through
 * the nested Builder, which fills defaults, keeps botz non-positive and stops collecting vertices
 * once the outline repeats a point.
 */
package au.jalrara.mini2.bm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Box implements Iterable<Coordinate> {

    public final int id;
    public final String label;
    public final Coordinate inside;
    public final int nconn;
    public final List<Integer> iface;
    public final List<Integer> ibox;
    public final double botz;
    public final double area;
    public final double vertmix;
    public final double horizmix;

    private List<Coordinate> vertices;
    
    private Box(int id,
                String label,
                Coordinate inside,
                int nconn,
                List<Integer> iface,
                List<Integer> ibox,
                double botz,
                double area,
                double vertmix,
                double horizmix,
                List<Coordinate> vertices) {
        this.id = id;
        this.label = label;
        this.inside = inside;
        this.nconn = nconn;
        // These are unmodifiable views, not copies: callers cannot change the lists through the
        // Box, but later changes to the builder's lists, or to lists passed to iface and ibox,
        // still show through.
        this.iface = Collections.unmodifiableList(iface);
        this.ibox = Collections.unmodifiableList(ibox);
        this.botz = botz;
        this.area = area;
        this.vertmix = vertmix;
        this.horizmix = horizmix;
        this.vertices = Collections.unmodifiableList(vertices);
    }

    @Override
    public Iterator<Coordinate> iterator() {
        // The iterator cannot remove vertices; calling remove throws UnsupportedOperationException
        // from the unmodifiable view.
        return vertices.iterator();
    }

    public static final class Builder {

        private int id;
        private String label;
        private Coordinate inside;
        private int nconn;
        private List<Integer> iface;
        private List<Integer> ibox;
        private double botz;
        private double area;
        private double vertmix;
        private double horizmix;
        private List<Coordinate> vertices;

        /**
         * The lists start empty, so a Box built without iface, ibox or vertex calls has empty,
         * non-null lists; numeric fields default to 0 and inside to null.
         */
        public Builder(int id) {
            this.id = id;
            iface = new ArrayList<Integer>();
            ibox = new ArrayList<Integer>();
            vertices = new ArrayList<Coordinate>();
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder inside(Coordinate inside) {
            this.inside = inside;
            return this;
        }

        public Builder inside(double x,
                              double y) {
            return inside(new Coordinate(x, y));
        }

        public Builder nconn(int nconn) {
            this.nconn = nconn;
            return this;
        }

        public Builder iface(List<Integer> iface) {
            this.iface = iface;
            return this;
        }

        public Builder ibox(List<Integer> ibox) {
            this.ibox = ibox;
            return this;
        }

        public Builder botz(double botz) {
            // Depth is stored as non-positive: 50 becomes -50, while -50 and 0 are kept as given.
            this.botz = botz > 0 ? -botz : botz;
            return this;
        }

        public Builder area(double area) {
            this.area = area;
            return this;
        }

        public Builder vertmix(double vertmix) {
            this.vertmix = vertmix;
            return this;
        }

        public Builder horizmix(double horizmix) {
            this.horizmix = horizmix;
            return this;
        }

        /**
         * Set when a vertex repeats one already stored, marking the outline as closed; nothing
         * resets it.
         */
        private boolean gotAllVertices = false;

        /**
         * Vertices are kept until one equals a stored vertex under Coordinate.equals; that repeat
         * and every later vertex are dropped. For (0,0),(1,0),(1,1),(0,0),(5,5) the box keeps
         * three vertices. Each call scans the list, so n vertices cost about n squared
         * comparisons.
         */
        public Builder vertex(Coordinate vertex) {
            if (!gotAllVertices) {
                if (vertices.contains(vertex)) {
                    gotAllVertices = true;
                }
                else {
                    vertices.add(vertex);
                }
            }
            return this;
        }

        public Builder vertex(double x,
                              double y) {
            return vertex(new Coordinate(x, y));
        }

        public Box build() {
            // A missing label defaults to "Box" followed by the id, so id 7 gives Box7.
            if (label == null) {
                label = new StringBuilder("Box").append(id).toString();
            }
            return new Box(id, label, inside, nconn, iface, ibox,
                           botz, area, vertmix, horizmix, vertices);

        }

    }

}
