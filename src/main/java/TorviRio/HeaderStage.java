package TorviRio;

/**
 * OBJECT IDENTIFIER stage.
 */
class HeaderStage extends PacketStage
{
	public HeaderStage()
	{
		length = 0x06;
	}
}
