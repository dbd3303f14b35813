/*
 * Clause that carries one raw string value, stored as given with no parsing or null check.
 */
package app.query.ast;

public class Literal implements Clause {
    public String value;

    public Literal(String value){
        this.value = value;
    }

    public static Literal of(String value){
        return new Literal(value);
    }

    public String getValue() {
        return value;
    }
}
