/*
 * Turns a sort code into a sort name by exact, case-sensitive match; null or unknown codes give
 * "best_match".
 */
package app.search.sort;

public class SortParamMapper {
    public static String mapSortCode(String sort) {
        String result = "best_match";
        if (null != sort) {
            // The tests run independently, but the codes differ, so at most one matches; "PP_D"
            // gives "highest_price" while "pp_d" gives "best_match".
            if (sort.equals("MAIN")) result = "best_match";
            if (sort.equals("PP_A")) result = "lowest_price";
            if (sort.equals("PP_D")) result = "highest_price";
            if (sort.equals("TC_D")) result = "no_of_order";
            if (sort.equals("SC_D")) result = "seller_rating";
            if (sort.equals("PT_D")) result = "date_added";
        }
        return result;
    }
}
