package TorviRio;

/**
 * 过滤器下推处理器接口
 */
public interface FilterPushdownHandler {
    /**
     * 应用过滤器
     *
     * @param context 上下文
     * @param table 表名
     * @param columns 查询投影
     * @param filterExpr 过滤表达式
     */
    void applyFilter(QueryContext context, TableName table,
                            ExpressionList<Expression> columns, Condition filterExpr);

    /**
     * 应用带标志的过滤器
     *
     * @param context 上下文
     * @param table 表名
     * @param columns 查询投影
     * @param error 异常
     * @param filterFlags 过滤标志
     */
    void applyFilterWithFlags(QueryContext context, TableName table,
                                     ExpressionList<Expression> columns, ProviderException error, boolean[] filterFlags);
}
