/*
 * Clause that pairs a name with an array of options. The filter flag is accepted by both the
 * constructor and the factory but is not stored.
 */
package app.query.ast;

public class NamedClause implements Clause{
    public String name;
    public Option[] options;

    public NamedClause(String name,boolean filter,Option[] options){
        this.name = name;
        this.options = options;
    }

    public static NamedClause of(String name, boolean filter, Option[] options) {
        return new NamedClause(name,filter,options);
    }

    public String getName() {
        return name;
    }
}
