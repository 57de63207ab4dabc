/*
 * Maps table names to ValueSets and merges values by delegating to ValueSet.combine, treating null
 * as absent.
 */
package TorviRio;

import java.util.HashMap;

public class ValueMap extends HashMap<TableName, ValueSet> {

    /**
     * With left present, left.combine(right) runs; otherwise right becomes the receiver with null
     * as its argument, and two nulls give null. combineReverse follows the same rule.
     */
    public static ValueSet combine(ValueSet left, ValueSet right, MergeMode mode, EvalContext ctx) throws Exception {

        if(left != null) {
            return left.combine(right, mode, ctx);
        } else if(right != null) {
            return right.combine(left, mode, ctx);
        } else {
            return null;
        }

    }

    public static ValueSet combineReverse(ValueSet left, ValueSet right, MergeMode mode, EvalContext ctx) throws Exception {

        if(left != null) {
            return left.combineReverse(right, mode, ctx);
        } else if(right != null) {
            return right.combineReverse(left, mode, ctx);
        } else {
            return null;
        }

    }

    /**
     * A null value is ignored. An absent key stores value as is; otherwise current is merged with
     * ValuePropagation, and a null merge result keeps the old entry.
     */
    public void putMerged(TableName table, ValueSet value, EvalContext ctx) throws Exception {

        if(value == null) return;

        ValueSet current = this.containsKey(table) ? get(table) : null;

        if(current == null) {
            this.put(table, value);
            return;
        }

        ValueSet merged = combine(current, value, MergeMode.ValuePropagation, ctx);
        if(merged != null) {
            this.put(table, merged);
        }

    }

    /**
     * Derives a ValueSet by combining the stored one with null under mode, then sets its mode. A
     * negative ordinal skips bindTo, and an absent table gives null.
     */
    public ValueSet extract(TableName table, int ordinal, MergeMode mode, EvalContext ctx) throws Exception{

        ValueSet value = this.containsKey(table) ? get(table) : null;
        ValueSet extracted = value == null ? null : value.combine(null, mode, ctx);
        if(extracted != null) {
            extracted = extracted.withMode(mode);
        }

        if(extracted != null && ordinal >= 0) {
            extracted.bindTo(table, ordinal);
        }

        return extracted;

    }

}
