/*
 * A query rewriter that turns a LIKE whose pattern has no unescaped wildcard into plain equality,
 * then hands the statement to the next rewriter in the chain. Patterns are read from a literal or
 * from UPPER applied to a literal, and other LIKE conditions are left as they were.
 */
package TorviRio;

final class LikeRewriter extends QueryRewriter {
  public LikeRewriter(QueryRewriter next) {
    super(next);
  }

  @Override
  public QueryStatement rewrite(QueryStatement root) {
    try {
      (new LikeEscapeRewriter()).visit(root);
    } catch (Exception exception) {
      // A failed rewrite is logged and ignored, so later rewriters in the chain still run.
      if (logger != null)
        logger.log(2, logTag, PlatformUtil.exceptionMessage(exception)); 
    } 
    if (next != null)
      return next.rewrite(root); 
    return root;
  }

  class LikeEscapeRewriter extends QueryVisitor {
    @Override
    protected Condition rewriteExpression(Condition condition) throws Exception {
      if (!(condition instanceof EqualsCondition))
        return super.rewriteExpression(condition); 
      EqualsCondition likeCond = (EqualsCondition)condition;
      if (Operator.LIKE != likeCond.getOperator())
        return condition; 
      String pattern = null;
      char escape = Character.MIN_VALUE;
      // For UPPER('x%') the literal is upper-cased before checking, and any ESCAPE clause is
      // ignored.
      if (likeCond.getRight() instanceof FunctionCall && PlatformUtil.equalsIgnoreCase("UPPER", ((FunctionCall)likeCond.getRight()).getName()) && ((FunctionCall)likeCond.getRight()).getArguments().get(0).isLiteral()) {
        pattern = PlatformUtil.toUpper(((FunctionCall)likeCond.getRight()).getArguments().get(0).getValue().asString(""));
      } else {
        if (!likeCond.getRight().isLiteral())
          return condition; 
        pattern = likeCond.getRight().getValue().asString("");
        if (likeCond.getEscape() != null && !likeCond.getEscape().getValue().asString("").isEmpty())
          escape = likeCond.getEscape().getValue().asString(null).charAt(0); 
      } 
      // Percent, underscore and both brackets all count as wildcards; one unescaped occurrence
      // keeps the LIKE.
      String specialChars = "%[]_";
      boolean escaped = false;
      boolean result = true;
      StringBuilder value = new StringBuilder();
      for (int i = 0; i < pattern.length(); i++) {
        char ch = pattern.charAt(i);
        // A special character counts as literal only right after the escape char. With escape
        // '\\', "a\\%b" becomes EQUAL to "a%b" while "a%b" stays LIKE.
        if (!escaped && escape != Character.MIN_VALUE && ch == escape) {
          escaped = true;
          continue;
        } 
        if (specialChars.indexOf(ch) != -1 && !escaped) {
          result = false;
          break;
        } 
        escaped = false;
        value.append(ch);
      } 
      if (result)
        return new EqualsCondition(likeCond.getLeft(), Operator.EQUAL, likeCond.getModifier(), escape == Character.MIN_VALUE ? likeCond.getRight() : new ParamRef(ValueType.STRING, value.toString()), null); 
      return condition;
    }
  }
}
