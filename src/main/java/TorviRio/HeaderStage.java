package TorviRio;

/**
 * OBJECT IDENTIFIER stage.
 */
class HeaderStage extends PacketStage
{
	public HeaderStage()
	{
		// 0x06 is the universal tag of an OBJECT IDENTIFIER.
		tag = 0x06;
	}
}
